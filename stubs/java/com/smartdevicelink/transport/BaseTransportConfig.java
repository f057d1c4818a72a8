// Stand-in for the SmartDeviceLink library, which can't be had here.
package com.smartdevicelink.transport;

import com.smartdevicelink.transport.enums.TransportType;

public abstract class BaseTransportConfig {
    public abstract TransportType getTransportType();
}
