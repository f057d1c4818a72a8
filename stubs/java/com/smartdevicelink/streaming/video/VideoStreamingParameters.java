// Stand-in for the SmartDeviceLink library, which can't be had here.
package com.smartdevicelink.streaming.video;

import com.smartdevicelink.proxy.rpc.ImageResolution;
import com.smartdevicelink.proxy.rpc.VideoStreamingFormat;

/**
 * Unlike the library class, which also has getters for frame rate, bitrate, interval and format,
 * this stub exposes only these two.
 */
public class VideoStreamingParameters {
    private final int displayDensity;
    private final int frameRate;
    private final int bitrate;
    private final int interval;
    private final ImageResolution resolution;
    private final VideoStreamingFormat format;

    public VideoStreamingParameters(int displayDensity, int frameRate, int bitrate, int interval,
                                    ImageResolution resolution, VideoStreamingFormat format) {
        this.displayDensity = displayDensity;
        this.frameRate = frameRate;
        this.bitrate = bitrate;
        this.interval = interval;
        this.resolution = resolution;
        this.format = format;
    }

    public int getDisplayDensity() {
        return displayDensity;
    }

    public ImageResolution getResolution() {
        return resolution;
    }
}
