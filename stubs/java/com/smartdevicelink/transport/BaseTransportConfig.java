// Stand-in for the SmartDeviceLink library, which can't be had here.
package com.smartdevicelink.transport;

public abstract class BaseTransportConfig {
}
