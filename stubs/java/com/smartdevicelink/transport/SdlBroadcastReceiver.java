// Stand-in for the SmartDeviceLink library, which can't be had here.
package com.smartdevicelink.transport;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;

/**
 * Tells the app when a head unit is attached over USB: on the router's start-service broadcast,
 * onSdlEnabled gets an intent with the accessory and a pending intent that starts the app's SDL
 * service in the foreground.
 */
public abstract class SdlBroadcastReceiver extends BroadcastReceiver {
    static final String START_SERVICE_ACTION = "sdl.router.startservice";

    public abstract Class defineLocalSdlRouterClass();

    public abstract void onSdlEnabled(Context context, Intent intent);

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!START_SERVICE_ACTION.equals(intent.getAction())) {
            return;
        }
        UsbAccessory accessory = intent.getParcelableExtra(UsbManager.EXTRA_ACCESSORY);
        if (accessory == null) {
            accessory = firstAccessory(context);
        }
        if (accessory == null) {
            return;
        }
        Intent enabled = new Intent(intent);
        enabled.putExtra("accessory", accessory);
        enabled.putExtra("pending_intent", PendingIntent.getForegroundService(context, 0,
                new Intent().setPackage(context.getPackageName()),
                PendingIntent.FLAG_MUTABLE | Intent.FILL_IN_COMPONENT));
        onSdlEnabled(context, enabled);
    }

    /** Asks for the head unit that is already attached, if any, and has the app's service started for it. */
    public static void queryForConnectedService(Context context) {
        UsbAccessory accessory = firstAccessory(context);
        if (accessory != null) {
            Intent intent = new Intent(START_SERVICE_ACTION);
            intent.setPackage(context.getPackageName());
            intent.putExtra(UsbManager.EXTRA_ACCESSORY, accessory);
            context.sendBroadcast(intent);
        }
    }

    private static UsbAccessory firstAccessory(Context context) {
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        UsbAccessory[] accessories = usbManager == null ? null : usbManager.getAccessoryList();
        return accessories == null || accessories.length == 0 ? null : accessories[0];
    }
}
