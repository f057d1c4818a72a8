// Stand-in for the SmartDeviceLink library, which can't be had here.
package com.smartdevicelink.transport;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Routes head-unit sessions to the apps on the phone. No transport is open here, so it binds to nothing. */
public class SdlRouterService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
