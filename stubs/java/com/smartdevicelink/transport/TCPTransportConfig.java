// Stand-in for the SmartDeviceLink library, which can't be had here.
package com.smartdevicelink.transport;

public class TCPTransportConfig extends BaseTransportConfig {
    private final int port;
    private final String ipAddress;
    private final boolean autoReconnect;

    public TCPTransportConfig(int port, String ipAddress, boolean autoReconnect) {
        this.port = port;
        this.ipAddress = ipAddress;
        this.autoReconnect = autoReconnect;
    }
}
