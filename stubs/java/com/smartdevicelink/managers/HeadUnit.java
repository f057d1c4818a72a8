package com.smartdevicelink.managers;

import com.smartdevicelink.proxy.RPCNotification;

/** Acts as the head unit of the session the app started last. */
public final class HeadUnit {
    private HeadUnit() {
    }

    public static void send(RPCNotification notification) {
        SdlManager.current.onNotification(notification);
    }
}
