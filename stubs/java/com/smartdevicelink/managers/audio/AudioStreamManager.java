// Stand-in for the SmartDeviceLink library, which can't be had here.
package com.smartdevicelink.managers.audio;

import android.os.Handler;
import android.os.Looper;

import com.smartdevicelink.managers.CompletionListener;

import java.nio.ByteBuffer;

/** Streams PCM audio to the head unit, which takes every buffer while the stream is open. */
public class AudioStreamManager {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;
    private boolean streaming;

    public void start(CompletionListener listener) {
        ready = true;
        complete(listener, true);
    }

    public void startAudioStream(boolean encrypted, CompletionListener listener) {
        streaming = ready;
        complete(listener, streaming);
    }

    public void stopAudioStream(CompletionListener listener) {
        boolean wasStreaming = streaming;
        streaming = false;
        complete(listener, wasStreaming);
    }

    public void pushBuffer(ByteBuffer buffer, CompletionListener listener) {
        boolean taken = streaming;
        if (taken) {
            buffer.position(buffer.limit());
        }
        complete(listener, taken);
    }

    private void complete(CompletionListener listener, boolean success) {
        if (listener != null) {
            mainHandler.post(() -> listener.onComplete(success));
        }
    }
}
