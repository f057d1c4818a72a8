// Stand-in for the SmartDeviceLink library, which can't be had here.
package com.smartdevicelink.managers.lifecycle;

public interface OnSystemCapabilityListener {
    void onCapabilityRetrieved(Object capability);

    void onError(String info);
}
