/*
 * Application subclass that sets up process-wide state the rest of the app reads through static
 * getters: onCreate stores the instance, the application context and the app's storage folders, so
 * those getters need onCreate to have run first. A sticky battery receiver caches the charge level
 * and plug state, and an event handler registered with GalEventManager sets a flag once the native
 * layer reports its initialisation is done. startGarminOsService binds a service whose connection
 * callbacks hand the binder to GalService and broadcast connect or disconnect locally. Static
 * helpers derive a device identifier and a token from it, hash the installed package, compute free
 * space and open a share chooser or the app store.
 */
package com.garmin.android.gal.app;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.StatFs;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import resources.AppStrings;

import com.garmin.android.framework.util.Installation;
import com.garmin.android.gal.jni.GalEventManager;
import com.garmin.android.gal.objs.Event;
import com.garmin.android.gal.objs.EventHandler;
import com.garmin.android.gal.service.GarminOsService;
import com.garmin.android.gal.settings.DisplayUtil;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import binding.GalService;

import gal.parcel.DebugLog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import android.util.Base64;

public class NavigationApplication extends Application {

    private static final String TAG = NavigationApplication.class.getSimpleName();

    static {
        System.loadLibrary("garminos");
    }

    /**
     * Set only by EventMessageHandler on the init-done event and never cleared in this class.
     */
    protected static boolean garminOsAvailable = false;
    protected static Context appContext = null;
    private static String cachedDeviceId = null;
    protected static NavigationApplication instance = null;
    private File externalFolder;
    private File internalFolder;
    protected static boolean locationServiceEnabled = false;
    /**
     * Holds the current Activity weakly so the Application does not keep a finished Activity in
     * memory.
     */
    private WeakReference activityRef;

    private int batteryLevel;
    private EventHandler galEventHandler;
    private final EventMessageHandler messageHandler = new EventMessageHandler();
    private boolean powerConnected;
    private boolean serviceBound = false;

    /**
     * Maps message.what to an Event.Type; the init-done type is the only one that changes state.
     */
    private static class EventMessageHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            Event.Type eventType = GalEventManager.toEventType(message.what);
            switch (eventType) {
                case TYPE_GAL_INIT_DONE:
                    garminOsAvailable = true;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * ACTION_BATTERY_CHANGED is sticky, so registering delivers the current state at once. A
     * missing plugged extra gives -1 and a missing level gives 0; only AC or USB counts as
     * connected, so any other plugged value reads as not connected.
     */
    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
              int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
              powerConnected = (plugged == BatteryManager.BATTERY_PLUGGED_AC ||
                  plugged == BatteryManager.BATTERY_PLUGGED_USB);
              batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            }
        }
    };

    /**
     * Each callback updates the GalService binder and serviceBound together, then tells local
     * listeners by broadcast, so readers of isBound and the binder see the same state.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            GalService.setBinder((GarminOsService.GarminOsBinder) service);
            serviceBound = true;

            Intent intent = new Intent();
            intent.setAction("com.garmin.android.service.garminos.GARMINOS_SERVICE_CONNECTED");
            LocalBroadcastManager.getInstance(NavigationApplication.this).sendBroadcast(intent);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // called when the connection with the service has been
            // unexpectedly disconnected -- that is, its process crashed.
            GalService.setBinder(null);
            serviceBound = false;

            Intent intent = new Intent();
            intent.setAction("com.garmin.android.service.garminos.GARMINOS_SERVICE_DISCONNECTED");
            LocalBroadcastManager.getInstance(NavigationApplication.this).sendBroadcast(intent);
        }
    };

    /**
     * Returns null when the ID is missing, empty or the lookup throws, which makes
     * getDeviceIdentifier fall back to the build serial.
     */
    private static String getAndroidId() {
        try {
            String str = Settings.Secure.getString(getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            if (str != null && !str.isEmpty()) {
                return str;
            }
            DebugLog.warning(TAG, "Failed to retrieve the secure ANDROID_ID!");
        } catch (Exception exception) {
            DebugLog.warning(TAG, "Exception occoured while trying to retrieve the secure ANDROID_ID", exception);
        }
        return null;
    }

    /**
     * Build.VERSION.SDK is parsed as an integer, and the serial is read only from level 9 up; a
     * parse failure is caught and gives null.
     */
    private static String getBuildSerial() {
        try {
            String str = null;
            if (Integer.parseInt(Build.VERSION.SDK) >= 9) {
                str = Build.SERIAL;
            }
            if (str != null && !str.isEmpty()) {
                return str;
            }
            DebugLog.error(TAG, "Failed to retrieve build Serial!");
        } catch (Exception exception) {
            DebugLog.warning(TAG, "Exception occoured while trying to retrieve the build Serial", exception);
        }
        return null;
    }

    public static void finishApplication() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * SHA-1 of a string made of the sum of the CRCs of classes.dex and the arm64 native library,
     * then the installation id, then the current time in seconds, Base64-encoded with flags 0. A
     * missing entry adds 0 to the sum. Because the time is part of the input, the result changes
     * every second, and any exception gives an empty string.
     */
    public static String getAppHash() {
        ZipFile zipFile;
        ZipEntry classesEntry;
        ZipEntry nativeLibEntry;
        byte buffer[];
        MessageDigest digest;
        StringBuilder inputData;

        long crcDex = 0;
        long crcSo = 0;
        String imei = Installation.id(NavigationApplication.getAppContext());
        long dateTime = System.currentTimeMillis() / 1000;
        String ret = "";

        try {
            // Needs instance, so this only works after onCreate.
            zipFile = new ZipFile(instance.getApplicationInfo().sourceDir);

            classesEntry = zipFile.getEntry("classes.dex");
            if (classesEntry != null) {
                crcDex = classesEntry.getCrc();
            }

            nativeLibEntry = zipFile.getEntry("lib/arm64-v8a/libgarminos.so");
            if (nativeLibEntry != null) {
                crcSo = nativeLibEntry.getCrc();
            }
            zipFile.close();

            inputData = new StringBuilder();
            inputData.append(crcDex + crcSo);
            inputData.append(imei);
            inputData.append(dateTime);

            buffer = new StringBuilder().append(inputData).toString().getBytes();
            digest = MessageDigest.getInstance("SHA-1");
            digest.update(buffer);

            ret = new String(Base64.encode(digest.digest(), 0));

        } catch (Exception exception) {
            DebugLog.debug(TAG, "Uh oh.  Security library not available.");
        }
        return ret;
    }

    /**
     * Decimal string of the absolute hash of the device identifier (the Android ID where there is
     * one). The ID is cached on the first call, and synchronized keeps that caching to a single
     * lookup.
     */
    public static synchronized String getClientGeneratedToken() {
        long id;
        if (cachedDeviceId == null) {
            cachedDeviceId = getDeviceIdentifier();
        }
        id = Math.abs((long) cachedDeviceId.hashCode());
        // The absolute value of an int hash is at most 2147483648, so only a hash of
        // Integer.MIN_VALUE enters the loop, and one pass makes it 2147483548.
        while (id > 2147483647) {
            id -= 100;
        }
        return Long.toString(id);
    }

    /**
     * Tries the Android ID, then the build serial, then the fixed "NoClientId", so it never
     * returns null.
     */
    public static synchronized String getDeviceIdentifier() {
        String id = getAndroidId();
        if (id == null || id.isEmpty()) {
            id = getBuildSerial();
            if (id == null || id.isEmpty()) {
                DebugLog.error(TAG, "Defaulting to no client id!");
                id = new String("NoClientId");
            }
        }
        return id;
    }

    /**
     * Both folder getters read instance fields set in onCreate.
     */
    public static String getExternalGarminFolder() {
        return instance.externalFolder.getAbsolutePath() + "/storage/";
    }

    public static String getExternalGarminGpxFolder() {
        return instance.externalFolder.getAbsolutePath() + "/storage/GPX/";
    }

    /**
     * Multiplies available blocks by block size after widening to long; 1,000,000 blocks of 4096
     * bytes make 4,096,000,000, which is beyond int range. A null path or any exception gives 0.
     */
    public static long getFreeSpace(String directory) {
        long freeSpace = 0;
        if (directory != null) {
            try {
                StatFs stat = new StatFs(directory);
                freeSpace = (long) (stat.getAvailableBlocks()) * stat.getBlockSize();
            } catch (Exception e) {
            }
        }
        return freeSpace;
    }

    public static NavigationApplication getInstance() {
        return instance;
    }

    public static String getInternalGarminFolder() {
        return instance.internalFolder.getAbsolutePath() + "/";
    }


    /**
     * getExternalFilesDir returns null when external storage is unavailable; mkdirs creates the
     * folder if needed, and isDirectory confirms it before a path ending in / is returned.
     */
    public static String getSdcardFolder() {
        File dir = getAppContext().getExternalFilesDir("Garmin");
        if (dir != null) {
            dir.mkdirs();
            if (dir.isDirectory()) {
                return dir.getAbsolutePath() + "/";
            }
        }
        DebugLog.verbose(TAG, "get sdcard path failed");
        return null;
    }

    /**
     * Determines whether this package was built as a release or debug build.
     *
     * @param context The application context.
     * @return True if this app was built as a debug build. False if release.
     */
    public static boolean isDebugVersion(Context context) {
        return ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }

    public static boolean isGarminOsAvailable() {
        return garminOsAvailable;
    }

    public static boolean isLocationServiceEnabled() {
        return locationServiceEnabled;
    }


    public static void setLocationServiceEnabled(boolean enabled) {
        locationServiceEnabled = enabled;
    }

    /*
     * Shares the GPX file at the given path through an app chooser
     */
    public void exportGpxFile(String filePath) {
        DebugLog.debug(TAG, "exportGpxFile fileName: " + filePath);
        File file = new File(filePath);
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (file.exists()) {


            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("application/gpx");
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(NavigationApplication.this, getApplicationContext().getPackageName()+getString(AppStrings.GPX_AUTHORITY_SUFFIX), file));
            Intent openInChooser = Intent.createChooser(intent, getString(AppStrings.SHARE_CHOOSER_TITLE));
            // NEW_TASK is needed because the chooser is started from the Application context, not
            // from an Activity.
            openInChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(openInChooser);


        }
    }

    public WeakReference<Activity> getActivity() {
        return activityRef;
    }

    public int getBatteryLevel() {
            return batteryLevel;
    }

    public boolean getIsPowerConnected() {
            return powerConnected;
    }

    public boolean isBound() {
        return serviceBound;
    }

    /**
     * Tries the store app's market: Uri first; if no Activity can handle it, falls back to the
     * store's web page.
     */
    public void launchAppStorePage() {
        final String appPackageName = getPackageName();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate() {
        // These static and instance fields back the static getters, so they are set before
        // anything else here.
        appContext = getApplicationContext();
        instance = this;
        internalFolder = getFilesDir();
        externalFolder = getExternalFilesDir(null);

        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryReceiver, filter);

        // Creates the DisplayUtil singleton early.
        DisplayUtil.getInstance();

        List<Event.Type> types = new ArrayList<Event.Type>(1);
        types.add(Event.Type.TYPE_GAL_INIT_DONE);
        
        // Only TYPE_GAL_INIT_DONE is requested, matching the single case EventMessageHandler acts
        // on.
        galEventHandler = new EventHandler(messageHandler, types);
        GalEventManager.registerHandler(galEventHandler);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Unregisters the event handler and the battery receiver, unbinds the service only if
        // bound, and clears instance last.
        GalEventManager.unregisterHandler(galEventHandler);
        if (batteryReceiver != null) {
            unregisterReceiver(batteryReceiver);
        }
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }

        instance = null;
    }

    public void setActivity(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
    }
    /**
     * The binding completes asynchronously; serviceBound and the GalService binder are set only
     * when onServiceConnected runs.
     */
    public void startGarminOsService() {
        bindService(new Intent(this, GarminOsService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }
}
