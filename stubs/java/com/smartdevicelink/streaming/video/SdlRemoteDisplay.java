// Stand-in for the SmartDeviceLink library, which can't be had here.
package com.smartdevicelink.streaming.video;

import android.app.Presentation;
import android.content.Context;
import android.view.Display;

/** The app's screen on the head unit, shown on the display that is streamed. */
public abstract class SdlRemoteDisplay extends Presentation {
    public SdlRemoteDisplay(Context context, Display display) {
        super(context, display);
    }
}
