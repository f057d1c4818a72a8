/*
 * Sets up app-wide state when the process starts and offers static power-down helpers. onCreate
 * restarts log recording according to the save-logs preference and records whether Google Play
 * services are usable. It also puts an uncaught-exception logger in front of the previous default
 * handler, registers SDL receivers and initializes the in-app purchase manager. onTerminate
 * unregisters the SDL IP receiver and destroys the purchase manager. A static poweredDown flag is
 * read and written through static accessors and the nested Companion, whose powerDownAndExit shuts
 * down Garmin OS, stops four services and log recording, then kills the process.
 */
package com.garmin.android.apps.garminnavi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.garmin.android.apps.garminnavi.billing.InAppPurchaseManager;
import com.garmin.android.apps.garminnavi.keyeventtester.FloatingViewService;
import com.garmin.android.apps.garminnavi.sdl.GarminSdlService;
import com.garmin.android.apps.garminnavi.sdl.SdlConnectionManager;
import com.garmin.android.apps.garminnavi.service.GarminOsLocationService;
import com.garmin.android.apps.motorize.R;
import com.garmin.android.gal.app.NavigationApplication;
import com.garmin.android.gal.service.GarminOsService;
import com.garmin.android.gal.service.OSNative;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import app.util.LogRecorder;

public final class GarminNaviApplication extends NavigationApplication {

    /**
     * Static, so one value is shared across the whole process; the Companion methods and the
     * static accessors all go through setPoweredDown and getPoweredDown.
     */
    private static boolean poweredDown = false;
    private static boolean activityPaused = true;

    public static final GarminNaviApplication.Companion Companion = new GarminNaviApplication.Companion();
    private static final String logTag = GarminNaviApplication.class.getSimpleName();
    private boolean googlePlayServicesAvailable;

    public static final boolean getPoweredDown() {
        return poweredDown;
    }

    public static final void setPoweredDown(boolean poweredDown) {
        GarminNaviApplication.poweredDown = poweredDown;
    }

    /**
     * Delegates to powerDownAndExit, which ends by killing the process, so callers should not
     * count on code after this call running.
     */
    public static final void shutdownGarminOs() {
        Companion.powerDownAndExit();
    }

    /** The main screen tells when it leaves and comes back to the foreground. */
    public static final void notifyPaused() {
        activityPaused = true;
    }

    public static final void notifyResumed() {
        activityPaused = false;
    }

    public static final boolean isPoweredDown() {
        return Companion.isPoweredDownState();
    }

    /**
     * The finally block hands the exception to the earlier handler even if logging throws; when
     * there was no earlier handler, the exception is only logged.
     */
    private static final void logUncaughtException(Thread thread, Throwable throwable, Thread.UncaughtExceptionHandler previousHandler) {
        try {
            Log.e(logTag, "============ uncaught exception handler ===============");
            Log.e(logTag, thread.getClass().getName() + " - " + throwable.getMessage());
        } finally {
            if (previousHandler != null) {
                previousHandler.uncaughtException(thread, throwable);
            }

        }

    }

    @Override
    public void onCreate() {
        Log.v(logTag, "onCreate");
        super.onCreate();
        // Reads the same key that the debug settings save-logs switch persists, so the user's
        // choice carries over to the next start.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(NavigationApplication.getAppContext());
        String prefKeyLog = this.getString(R.string.PREF_KEY_ENABLE_SAVE_LOGS);
        boolean saveLogsEnabled = prefs.getBoolean(prefKeyLog, false);
        // Stopping first, then clearing and conditionally restarting, means recording is on after
        // onCreate only when the preference is true.
        LogRecorder.getInstance().stopRecording();
        LogRecorder.getInstance().clearOldRecordLogs(7);
        if(saveLogsEnabled)LogRecorder.getInstance().startRecording();
        // A result of ConnectionResult.SUCCESS from GoogleApiAvailability means Play services are
        // usable.
        this.googlePlayServicesAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS;
        // log uncaught exceptions, then pass them on to the handler that was installed before
        final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The lambda captures the handler read before installation, so the new handler chains to
        // the old one instead of calling itself.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> logUncaughtException(thread, throwable, previousHandler));
        SdlConnectionManager.getInstance().registerReceivers();
        InAppPurchaseManager.getInstance().initialize();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        SdlConnectionManager.getInstance().unregisterIpReceiver();
        InAppPurchaseManager.getInstance().destroy();
    }

    public static final class Companion {

        private Companion() {
        }

        public final void clearPoweredDownFlag() {
            GarminNaviApplication.setPoweredDown(false);
        }

        public final void setPoweredDownFlag() {
            GarminNaviApplication.setPoweredDown(true);
        }

        /**
         * Garmin OS is powered down first and the process is killed last, so the service stops and
         * the log stop run before the process ends.
         */
        public final void powerDownAndExit() {
            // shut down Garmin OS
            OSNative.powerDownGarminOS();

            // Stop the services of this app
            NavigationApplication.getAppContext().stopService(new Intent(NavigationApplication.getAppContext(), FloatingViewService.class));
            NavigationApplication.getAppContext().stopService(new Intent(NavigationApplication.getAppContext(), GarminSdlService.class));
            NavigationApplication.getAppContext().stopService(new Intent(NavigationApplication.getAppContext(), GarminOsLocationService.class));
            NavigationApplication.getAppContext().stopService(new Intent(NavigationApplication.getAppContext(), GarminOsService.class));

            //Stop recording log
            LogRecorder.getInstance().stopRecording();

            // exit this app
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        /**
         * Both query methods end in the same static getter, so they always return the same value.
         */
        public final boolean isPoweredDownState() {
            return isPoweredDownFlag();
        }

        public final boolean isPoweredDownFlag() {
            return GarminNaviApplication.getPoweredDown();
        }
    }
}
