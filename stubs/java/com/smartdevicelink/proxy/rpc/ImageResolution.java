// Stand-in for the SmartDeviceLink library, which can't be had here.
package com.smartdevicelink.proxy.rpc;

public class ImageResolution {
    private final int width;
    private final int height;

    public ImageResolution(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public Integer getResolutionWidth() {
        return width;
    }

    public Integer getResolutionHeight() {
        return height;
    }
}
