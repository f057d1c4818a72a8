// Stand-in for the SmartDeviceLink library, which can't be had here.
package com.smartdevicelink.proxy.rpc.enums;

public enum FileType {
    GRAPHIC_PNG
}
