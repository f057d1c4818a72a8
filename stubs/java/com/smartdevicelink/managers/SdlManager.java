// Stand-in for the SmartDeviceLink library, which can't be had here.
package com.smartdevicelink.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.smartdevicelink.managers.audio.AudioStreamManager;
import com.smartdevicelink.managers.file.filetypes.SdlArtwork;
import com.smartdevicelink.managers.lifecycle.SystemCapabilityManager;
import com.smartdevicelink.managers.video.VideoStreamManager;
import com.smartdevicelink.protocol.enums.FunctionID;
import com.smartdevicelink.proxy.RPCMessage;
import com.smartdevicelink.proxy.RPCNotification;
import com.smartdevicelink.proxy.RPCRequest;
import com.smartdevicelink.proxy.RPCResponse;
import com.smartdevicelink.proxy.rpc.GetVehicleData;
import com.smartdevicelink.proxy.rpc.OnHMIStatus;
import com.smartdevicelink.proxy.rpc.OnVehicleData;
import com.smartdevicelink.proxy.rpc.enums.AppHMIType;
import com.smartdevicelink.proxy.rpc.enums.HMILevel;
import com.smartdevicelink.proxy.rpc.enums.Result;
import com.smartdevicelink.proxy.rpc.listeners.OnMultipleRequestListener;
import com.smartdevicelink.proxy.rpc.listeners.OnRPCNotificationListener;
import com.smartdevicelink.proxy.rpc.listeners.OnRPCResponseListener;
import com.smartdevicelink.transport.BaseTransportConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * A session with a head unit that accepts the app. Requests are answered with success, and the
 * head unit's notifications (HMI status, buttons, vehicle data) reach the registered listeners
 * through {@link #onNotification}. It opens no socket.
 */
public class SdlManager {
    /** The session started last and not yet disposed: the one a head unit talks to. */
    static SdlManager current;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final SdlManagerListener listener;
    private final Map<FunctionID, OnRPCNotificationListener> notificationListeners = new HashMap<>();
    private final VideoStreamManager videoStreamManager = new VideoStreamManager();
    private final AudioStreamManager audioStreamManager = new AudioStreamManager();
    /**
     * Fixed at 800x480 here; the library reports the display the connected head unit describes.
     */
    private final SystemCapabilityManager systemCapabilityManager = new SystemCapabilityManager(800, 480);
    private OnVehicleData vehicle = new OnVehicleData();
    private int correlationId;

    /**
     * Keeps only the context, listener and notification listeners; the app ID, name, types,
     * transport and icon set on the builder are ignored, while the library uses them to connect
     * and register the app.
     */
    private SdlManager(Builder builder) {
        context = builder.context;
        listener = builder.listener;
        if (builder.notificationListeners != null) {
            notificationListeners.putAll(builder.notificationListeners);
        }
    }

    /**
     * Posts onStart at once, with no connection or registration, whereas the library calls it once
     * the app has registered with a head unit.
     */
    public void start() {
        current = this;
        mainHandler.post(listener::onStart);
    }

    public void dispose() {
        if (current == this) {
            current = null;
        }
        videoStreamManager.stopStreaming();
        audioStreamManager.stopAudioStream(null);
        notificationListeners.clear();
    }

    public VideoStreamManager getVideoStreamManager() {
        return videoStreamManager;
    }

    public AudioStreamManager getAudioStreamManager() {
        return audioStreamManager;
    }

    public SystemCapabilityManager getSystemCapabilityManager() {
        return systemCapabilityManager;
    }

    /**
     * Requests without a response listener, and all other messages, are dropped here; the library
     * sends each of them to the head unit.
     */
    public void sendRPC(RPCMessage message) {
        if (message instanceof RPCRequest && ((RPCRequest) message).getOnRPCResponseListener() != null) {
            OnRPCResponseListener responseListener = ((RPCRequest) message).getOnRPCResponseListener();
            int id = ++correlationId;
            RPCResponse response = answer(message);
            mainHandler.post(() -> responseListener.onResponse(id, response));
        }
    }

    public void sendRPCs(List<? extends RPCMessage> messages, OnMultipleRequestListener multipleListener) {
        List<RPCMessage> pending = new ArrayList<>(messages);
        mainHandler.post(() -> {
            for (int i = 0; i < pending.size(); i++) {
                multipleListener.onResponse(++correlationId, answer(pending.get(i)));
                multipleListener.onUpdate(pending.size() - i - 1);
            }
            multipleListener.onFinished();
        });
    }

    private RPCResponse answer(RPCMessage request) {
        if (request instanceof GetVehicleData) {
            return ((GetVehicleData) request).answer(vehicle);
        }
        return new RPCResponse(request.getFunctionID(), Result.SUCCESS);
    }

    /** The head unit sends a notification: it is handed to the listener registered for it. */
    void onNotification(RPCNotification notification) {
        if (notification instanceof OnHMIStatus) {
            videoStreamManager.onHmiLevel(((OnHMIStatus) notification).getHmiLevel());
        } else if (notification instanceof OnVehicleData) {
            vehicle = (OnVehicleData) notification;
        }
        OnRPCNotificationListener notificationListener = notificationListeners.get(notification.getFunctionID());
        if (notificationListener != null) {
            notificationListener.onNotified(notification);
        }
    }

    public static class Builder {
        private final Context context;
        private final String appId;
        private final String appName;
        private final SdlManagerListener listener;
        private Vector<AppHMIType> appTypes;
        private BaseTransportConfig transport;
        private SdlArtwork appIcon;
        private Map<FunctionID, OnRPCNotificationListener> notificationListeners;

        public Builder(Context context, String appId, String appName, SdlManagerListener listener) {
            this.context = context;
            this.appId = appId;
            this.appName = appName;
            this.listener = listener;
        }

        public Builder setAppTypes(Vector<AppHMIType> appTypes) {
            this.appTypes = appTypes;
            return this;
        }

        public Builder setTransportType(BaseTransportConfig transport) {
            this.transport = transport;
            return this;
        }

        public Builder setAppIcon(SdlArtwork appIcon) {
            this.appIcon = appIcon;
            return this;
        }

        public Builder setRPCNotificationListeners(Map<FunctionID, OnRPCNotificationListener> listeners) {
            this.notificationListeners = listeners;
            return this;
        }

        public SdlManager build() {
            return new SdlManager(this);
        }
    }
}
