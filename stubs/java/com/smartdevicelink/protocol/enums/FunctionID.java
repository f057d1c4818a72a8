// Stand-in for the SmartDeviceLink library, which can't be had here.
package com.smartdevicelink.protocol.enums;

public enum FunctionID {
    SHOW, GET_VEHICLE_DATA, SUBSCRIBE_BUTTON, SUBSCRIBE_VEHICLE_DATA,
    ON_HMI_STATUS, ON_BUTTON_PRESS, ON_VEHICLE_DATA
}
