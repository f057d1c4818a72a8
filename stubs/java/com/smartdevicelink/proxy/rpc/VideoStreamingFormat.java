// Stand-in for the SmartDeviceLink library, which can't be had here.
package com.smartdevicelink.proxy.rpc;

import com.smartdevicelink.proxy.rpc.enums.VideoStreamingCodec;
import com.smartdevicelink.proxy.rpc.enums.VideoStreamingProtocol;

/**
 * This stub has setters only, while the library also has getters.
 */
public class VideoStreamingFormat {
    private VideoStreamingProtocol protocol;
    private VideoStreamingCodec codec;

    public void setProtocol(VideoStreamingProtocol protocol) {
        this.protocol = protocol;
    }

    public void setCodec(VideoStreamingCodec codec) {
        this.codec = codec;
    }
}
