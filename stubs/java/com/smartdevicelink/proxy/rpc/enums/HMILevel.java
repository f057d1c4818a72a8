// Stand-in for the SmartDeviceLink library, which can't be had here.
package com.smartdevicelink.proxy.rpc.enums;

public enum HMILevel {
    HMI_FULL, HMI_LIMITED, HMI_BACKGROUND, HMI_NONE
}
