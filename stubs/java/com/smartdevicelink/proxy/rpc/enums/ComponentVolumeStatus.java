// Stand-in for the SmartDeviceLink library, which can't be had here.
package com.smartdevicelink.proxy.rpc.enums;

public enum ComponentVolumeStatus {
    UNKNOWN, NORMAL, LOW, FAULT, ALERT, NOT_SUPPORTED
}
