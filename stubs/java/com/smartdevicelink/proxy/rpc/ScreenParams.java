// Stand-in for the SmartDeviceLink library, which can't be had here.
package com.smartdevicelink.proxy.rpc;

public class ScreenParams {
    private final ImageResolution imageResolution;

    public ScreenParams(ImageResolution imageResolution) {
        this.imageResolution = imageResolution;
    }

    public ImageResolution getImageResolution() {
        return imageResolution;
    }
}
