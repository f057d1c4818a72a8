/*
 * Extends the SDL library's broadcast receiver. It names SdlRouterService as the local router,
 * tells a running GarminSdlService when a USB accessory is detached, and starts GarminSdlService
 * when SDL is enabled over an accessory connection.
 */
package com.garmin.android.apps.garminnavi.sdl;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.smartdevicelink.transport.SdlBroadcastReceiver;

public class SdlReceiver extends SdlBroadcastReceiver {
    private static final String TAG = SdlReceiver.class.getSimpleName();

    @Override
    public Class defineLocalSdlRouterClass() {
        return SdlRouterService.class;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Detach handling runs first; every intent, this one included, is then still passed to the
        // library's onReceive.
        if (UsbManager.ACTION_USB_ACCESSORY_DETACHED.equals(intent.getAction())) {
            Log.d(TAG, "ACTION_USB_ACCESSORY_DETACHED");
            if (GarminSdlService.getStartedInstance() != null) {
                GarminSdlService.getStartedInstance().onUsbDisconnected();
            }
        }
        super.onReceive(context, intent);
    }

    @Override
    public void onSdlEnabled(Context context, Intent intent) {
        // Starts the service only for accessory connections, only when none is running and only
        // with fine location granted. From Android S the start goes through the pending_intent
        // extra, and nothing starts if that extra is absent; older releases start the foreground
        // service directly.
        if (intent.hasExtra("accessory")) {
            int selfPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
            if (GarminSdlService.getInstance() == null && selfPermission == PackageManager.PERMISSION_GRANTED) {
                intent.setClass(context, GarminSdlService.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (intent.getParcelableExtra("pending_intent") != null) {
                        PendingIntent pendingIntent = intent.getParcelableExtra("pending_intent");
                        try {
                            pendingIntent.send(context, 0, intent);
                        } catch (PendingIntent.CanceledException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    context.startForegroundService(intent);
                }
            }
        }
    }
}
