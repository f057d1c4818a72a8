/*
 * Service whose lifetime follows the navigation state. Its static navStateHandler, which
 * GarminOsService registers for events, starts the service when the nav state is non-zero and
 * stops it when the state is 0. While the service is alive it holds a partial wake lock, holds a
 * full wake lock whenever USB or AC power is connected, and sends the local NAV_STATE_UPDATE
 * broadcast every second. A STOP_NAV start intent deactivates navigation and sends the broadcast
 * once more.
 */
package com.garmin.android.gal.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;

import com.garmin.android.gal.app.NavigationApplication;
import com.garmin.android.gal.jni.GalEventManager;
import com.garmin.android.gal.objs.Event;
import com.garmin.android.gal.objs.GarminServiceException;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import client.GalService;

public class NavigationService extends Service {

    private PowerManager.WakeLock navigationWakeLock;

    private static boolean navigationReady = false;

    /**
     * Set in onCreate and cleared in onDestroy. tickHandler only ticks and re-posts while this is
     * non-null.
     */
    private static NavigationService instance = null;

    private PowerManager.WakeLock externalPowerWakeLock;

    private void broadcastNavState() {
        Intent navUpdate = new Intent("com.garmin.roadrunner.NAV_STATE_UPDATE");
        LocalBroadcastManager.getInstance(this).sendBroadcast(navUpdate);
    }

    private void stopNavigation() {
        try {
            // Deactivates navigation through gal.GalService. A RemoteException or
            // GarminServiceException is printed, and the state broadcast is then skipped.
            gal.GalService.getService().setActive(false);
            broadcastNavState();
        } catch (RemoteException | GarminServiceException e) {
            e.printStackTrace();
        }
    }

    public static void stopService(Context context) {
        final Intent stopIntent = new Intent(context , NavigationService.class);
        context.stopService(stopIntent);
    }

    private BroadcastReceiver powerConnectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_POWER_CONNECTED)) {
                updateExternalPowerLock(true);
            } else if (intent.getAction().equals(Intent.ACTION_POWER_DISCONNECTED)) {
                updateExternalPowerLock(false);
            }
        }
    };

    /**
     * Replaces any existing external-power lock, so at most one is held. Unplugging releases it
     * and clears the field.
     */
    private void updateExternalPowerLock(boolean plugged) {
        if (plugged) {
            if (externalPowerWakeLock != null) {
                externalPowerWakeLock.release();
                externalPowerWakeLock = null;
            }
            externalPowerWakeLock = ((PowerManager)getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.FULL_WAKE_LOCK, "NavExternalPower");
            externalPowerWakeLock.acquire();
        }
        else if (externalPowerWakeLock != null) {
            externalPowerWakeLock.release();
            externalPowerWakeLock = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if ("com.garmin.roadrunner.STOP_NAV".equals(intent.getAction())) {
                stopNavigation();
            }
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void tick() {
    }

    /**
     * Static handler that runs a self-rescheduling loop: each message triggers a tick and a
     * broadcast, then posts the next message 1000 ms later. The loop ends once instance is null.
     */
    private static Handler tickHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (instance != null) {
                instance.tick();
                instance.broadcastNavState();
                tickHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    @Override
    public void onCreate() {
        instance = this;

        navigationWakeLock = ((PowerManager)getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Navigation");
        navigationWakeLock.acquire();

        // The initial state comes from the sticky battery intent, with -1 when the extra is
        // absent. Here both USB and AC count as plugged; later changes come from
        // powerConnectionReceiver.
        int charging = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)).getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        updateExternalPowerLock(charging == BatteryManager.BATTERY_PLUGGED_USB || charging == BatteryManager.BATTERY_PLUGGED_AC);

        IntentFilter powerConnectionFilter = new IntentFilter();
        powerConnectionFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        powerConnectionFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);

        registerReceiver(powerConnectionReceiver, powerConnectionFilter);

        // Starts the one-second broadcast loop.
        tickHandler.sendEmptyMessage(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The external-power lock is released below only when it is present, while the partial
        // navigation lock is released unconditionally here.
        navigationWakeLock.release();
        stopForeground(true);

        unregisterReceiver(powerConnectionReceiver);

        if (externalPowerWakeLock != null) {
            externalPowerWakeLock.release();
        }
        // Drops any pending tick so that no further message is posted after the service is
        // destroyed.
        tickHandler.removeCallbacksAndMessages(null);
        instance = null;
    }

    static final Handler navStateHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            final Event.Type type = GalEventManager.toEventType(msg.what);
            switch (type) {
                case TYPE_NAV_STATE_CHANGE:
                case TYPE_GAL_INIT_DONE: {
                    try {
                        // Reads the current nav state from client.GalService on each matching
                        // event. Exceptions are printed, and the service is then left as it was.
                        startOrStopService(NavigationApplication.getAppContext(), GalService.getInstance().getNavState());
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    } catch (GarminServiceException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
    };

    private static void startOrStopService(Context context, int newNavState) {
        Intent serviceIntent = new Intent(context, NavigationService.class);

        // Any non-zero nav state starts the service, and 0 stops it. Repeated starts while the
        // service is running only call onStartCommand again.
        if (newNavState != 0) {
            context.startService(serviceIntent);
        }
        else {
            context.stopService(serviceIntent);
        }
    }
}
