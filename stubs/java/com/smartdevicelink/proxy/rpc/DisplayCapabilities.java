// Stand-in for the SmartDeviceLink library, which can't be had here.
package com.smartdevicelink.proxy.rpc;

public class DisplayCapabilities {
    private final ScreenParams screenParams;

    public DisplayCapabilities(ScreenParams screenParams) {
        this.screenParams = screenParams;
    }

    public ScreenParams getScreenParams() {
        return screenParams;
    }
}
