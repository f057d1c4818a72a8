// Stand-in for the SmartDeviceLink library, which can't be had here.
package com.smartdevicelink.transport.enums;

public enum TransportType {
    USB, TCP
}
