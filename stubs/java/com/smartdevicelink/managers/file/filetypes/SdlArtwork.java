// Stand-in for the SmartDeviceLink library, which can't be had here.
package com.smartdevicelink.managers.file.filetypes;

import com.smartdevicelink.proxy.rpc.enums.FileType;

/**
 * Unlike the library's SdlArtwork, it extends no SdlFile and has no getters.
 */
public class SdlArtwork {
    private final String name;
    private final FileType fileType;
    private final int resourceId;
    private final boolean persistent;

    public SdlArtwork(String name, FileType fileType, int resourceId, boolean persistent) {
        this.name = name;
        this.fileType = fileType;
        this.resourceId = resourceId;
        this.persistent = persistent;
    }
}
