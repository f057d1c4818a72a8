// Stand-in for the SmartDeviceLink library, which can't be had here.
package com.smartdevicelink.managers.lifecycle;

import android.os.Handler;
import android.os.Looper;

import com.smartdevicelink.proxy.rpc.DisplayCapabilities;
import com.smartdevicelink.proxy.rpc.ImageResolution;
import com.smartdevicelink.proxy.rpc.ScreenParams;
import com.smartdevicelink.proxy.rpc.enums.SystemCapabilityType;

/** Answers with the capabilities of the connected head unit. */
public class SystemCapabilityManager {
    private final DisplayCapabilities display;

    public SystemCapabilityManager(int width, int height) {
        display = new DisplayCapabilities(new ScreenParams(new ImageResolution(width, height)));
    }

    /**
     * Only DISPLAY is answered, with the constructor's size; forceUpdate is ignored and no head
     * unit is asked.
     */
    public void getCapability(SystemCapabilityType type, OnSystemCapabilityListener listener, boolean forceUpdate) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (type == SystemCapabilityType.DISPLAY) {
                listener.onCapabilityRetrieved(display);
            } else {
                listener.onError("capability not available: " + type);
            }
        });
    }
}
