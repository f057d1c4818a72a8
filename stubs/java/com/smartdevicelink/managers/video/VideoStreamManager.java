// Stand-in for the SmartDeviceLink library, which can't be had here.
package com.smartdevicelink.managers.video;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.smartdevicelink.managers.CompletionListener;
import com.smartdevicelink.proxy.rpc.ImageResolution;
import com.smartdevicelink.proxy.rpc.enums.HMILevel;
import com.smartdevicelink.streaming.video.SdlRemoteDisplay;
import com.smartdevicelink.streaming.video.VideoStreamingParameters;

import java.util.ArrayList;
import java.util.List;

/**
 * Streams a remote display to the head unit. The head unit allows video only in HMI_FULL, so
 * start() completes once that level is reached. The display is a virtual display with the head
 * unit's resolution.
 */
public class VideoStreamManager {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<CompletionListener> pendingStarts = new ArrayList<>();
    private HMILevel hmiLevel = HMILevel.HMI_NONE;
    private VirtualDisplay virtualDisplay;
    private SdlRemoteDisplay remoteDisplay;

    public void start(CompletionListener listener) {
        pendingStarts.add(listener);
        completeStarts();
    }

    /** Called by the session when the head unit reports a new HMI level. */
    public void onHmiLevel(HMILevel level) {
        hmiLevel = level;
        completeStarts();
    }

    private void completeStarts() {
        if (hmiLevel != HMILevel.HMI_FULL) {
            return;
        }
        for (CompletionListener listener : pendingStarts) {
            mainHandler.post(() -> listener.onComplete(true));
        }
        pendingStarts.clear();
    }

    /**
     * The encrypted flag is ignored and nothing is encoded or sent to a head unit; the
     * presentation appears only on a local virtual display.
     */
    public void startRemoteDisplayStream(Context context, Class<? extends SdlRemoteDisplay> remoteDisplayClass,
                                         VideoStreamingParameters parameters, boolean encrypted) {
        ImageResolution resolution = parameters.getResolution();
        DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        virtualDisplay = displayManager.createVirtualDisplay("SdlRemoteDisplay", resolution.getResolutionWidth(),
                resolution.getResolutionHeight(), parameters.getDisplayDensity(), null,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION);
        mainHandler.post(() -> {
            try {
                remoteDisplay = remoteDisplayClass.getConstructor(Context.class, android.view.Display.class)
                        .newInstance(context, virtualDisplay.getDisplay());
                remoteDisplay.show();
            } catch (ReflectiveOperationException e) {
                Log.e("VideoStreamManager", "cannot show the remote display", e);
                stopStreaming();
            }
        });
    }

    /**
     * True from the moment the virtual display is made, before the posted presentation is shown.
     */
    public boolean isStreaming() {
        return virtualDisplay != null;
    }

    public void stopStreaming() {
        if (remoteDisplay != null) {
            remoteDisplay.dismiss();
            remoteDisplay = null;
        }
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
    }
}
