// Stand-in for the SmartDeviceLink library, which can't be had here.
package com.smartdevicelink.transport;

import android.content.Context;

import com.smartdevicelink.transport.enums.TransportType;

import java.util.List;

public class MultiplexTransportConfig extends BaseTransportConfig {
    private final Context context;
    private final String appId;
    private final int securityLevel;
    /**
     * Unlike the library class, this stub offers no getters for these two stored settings.
     */
    private List<TransportType> primaryTransports;
    private boolean requiresHighBandwidth;

    public MultiplexTransportConfig(Context context, String appId, int securityLevel) {
        this.context = context;
        this.appId = appId;
        this.securityLevel = securityLevel;
    }

    public void setPrimaryTransports(List<TransportType> primaryTransports) {
        this.primaryTransports = primaryTransports;
    }

    public void setRequiresHighBandwidth(boolean requiresHighBandwidth) {
        this.requiresHighBandwidth = requiresHighBandwidth;
    }
}
