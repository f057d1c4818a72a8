/*
 * Finds a head-unit IP address and starts GarminSdlService over Wi-Fi once that address answers.
 * Addresses come from other apps' content providers through a call named getIpAddress.
 * checkLinkBoxProviders asks them all in turn, while IpUpdateReceiver asks one when it hears an
 * update broadcast. A valid address goes to startSdlWifiService, which probes it on a background
 * thread. One shared instance holds the state, the active flag and the receiver registration, and
 * the static wifiConnecting flag stops overlapping attempts. State 0, logged as USB already
 * running, blocks every Wi-Fi lookup.
 */
package com.garmin.android.apps.garminnavi.sdl;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import androidx.preference.PreferenceManager;

import com.garmin.android.gal.app.NavigationApplication;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;

import app.util.DeviceSettings;
import app.util.PackageNames;

public class SdlConnectionManager {
    private static final String TAG = "h";
    private static final SdlConnectionManager instance = new SdlConnectionManager();
    private boolean active;
    private IpUpdateReceiver ipUpdateReceiver = new IpUpdateReceiver();
    private boolean receiversRegistered;
    /**
     * Starts at -1 and changes only through setState. Value 0 suppresses Wi-Fi lookups, and value
     * 1 lets an empty address trigger the WIFI_STOPPED broadcast.
     */
    private int state = -1;
    /**
     * Set before the probe thread starts and cleared when it ends, so at most one probe runs at a
     * time. It is volatile so that later callers see the reset made on the probe thread.
     */
    public static volatile boolean wifiConnecting = false;

    private class IpUpdateReceiver extends BroadcastReceiver {
        private IpUpdateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals("ACTION_IP_UPDATED")) {
                    SdlConnectionManager.this.checkWifiSdlIp("content://com.garmin.android.apps.linkboxapp/");
                    return;
                }
                for (String packageName : PackageNames.packageNames) {
                    if (action.equals(packageName)) {
                        SdlConnectionManager.this.checkWifiSdlIp("content://" + action + "/");
                    }
                }
            }
        }
    }

    private SdlConnectionManager() {
    }

    /**
     * Ignores the request unless setup is marked complete in preferences, no GarminSdlService
     * instance exists and no probe is running. Because the method is static synchronized, this
     * check and setting the flag happen together for all callers.
     */
    public static synchronized void startSdlWifiService(final Context context, final String ipAddress) {
        Log.v(TAG, "attemptStartSdlService() Wi-Fi IP : " + ipAddress);
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_init_complete", false) && GarminSdlService.getInstance() == null && !wifiConnecting) {
            wifiConnecting = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    long startTime = System.currentTimeMillis();
                    // Retry for up to 5 seconds until the address is reachable over Wi-Fi
                    do {
                        try {
                            InetAddress address = InetAddress.getByName(ipAddress);
                            // The process is bound to Wi-Fi for the probe and unbound in finally
                            // on every path, so other traffic is not left tied to Wi-Fi.
                            DeviceSettings.bindProcessToWifi(context);
                            // Each probe waits up to 2000 ms and is followed by a 500 ms sleep.
                            // With an address that never answers, attempts end near 2.5 s and 5 s,
                            // so about two probes fit before the 5000 ms limit.
                            if (address.isReachable(2000)) {
                                Intent intent = new Intent(context, GarminSdlService.class);
                                intent.putExtra("ipAddress", ipAddress);
                                context.startForegroundService(intent);
                                break;
                            }
                        } catch (UnknownHostException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (RuntimeException e) {
                            // The service could not be started, e.g. from the background; the flag is still reset below.
                            e.printStackTrace();
                            break;
                        } finally {
                            DeviceSettings.unbindProcessFromNetwork(context);
                        }
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } while (System.currentTimeMillis() - startTime < 5000);
                    wifiConnecting = false;
                }
            }, "SdlWifiConnectThread").start();
        }
    }

    public static SdlConnectionManager getInstance() {
        return instance;
    }

    /**
     * Queries the fixed provider first and then one provider per known package, and starts Wi-Fi
     * SDL with the first address that is non-empty and matches the IP pattern. A provider that is
     * missing or throws is skipped. Unlike checkWifiSdlIp, this method is not synchronized.
     */
    public void checkLinkBoxProviders() {
        if (this.state == 0) {
            Log.v(TAG, "SDL USB already running");
            return;
        }
        Context appContext = NavigationApplication.getAppContext();
        ArrayList<String> providerUris = new ArrayList<>();
        providerUris.add("content://com.garmin.android.apps.linkboxapp/");
        for (String packageName : PackageNames.packageNames) {
            providerUris.add("content://" + packageName + "/");
        }
        Iterator<String> it = providerUris.iterator();
        while (it.hasNext()) {
            try {
                Uri uri = Uri.parse(it.next());
                ContentResolver contentResolver = appContext.getContentResolver();
                Bundle bundle = contentResolver.call(uri, "getIpAddress", "com.garmin.android.permission.SDL_WIFI", null);
                if (bundle != null) {
                    String ipAddress = bundle.getString("ipAddress");
                    if (!TextUtils.isEmpty(ipAddress) && Patterns.IP_ADDRESS.matcher(ipAddress).matches()) {
                        startSdlWifiService(appContext, ipAddress);
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks a single provider for its address. A null or empty URI, or a null reply, does nothing.
     * An empty address is logged and, only while state is 1, announced inside this app as
     * WIFI_STOPPED. A malformed address is only logged, and a valid one goes to
     * startSdlWifiService. Exceptions are logged and swallowed.
     */
    public synchronized void checkWifiSdlIp(String providerUri) {
        if (this.state == 0) {
            Log.v(TAG, "SDL USB already running");
        } else if (providerUri != null && !providerUri.equals("")) {
            Context appContext = NavigationApplication.getAppContext();
            Uri uri = Uri.parse(providerUri);
            try {
                Bundle bundle = appContext.getContentResolver().call(uri, "getIpAddress", "com.garmin.android.permission.SDL_WIFI", null);
                if (bundle != null) {
                    String ipAddress = bundle.getString("ipAddress");
                    if (TextUtils.isEmpty(ipAddress)) {
                        Log.v(TAG, "empty ip address");
                        if (this.state == 1) {
                            Intent intent = new Intent("WIFI_STOPPED");
                            intent.setPackage(appContext.getPackageName());
                            NavigationApplication.getAppContext().sendBroadcast(intent);
                        }
                    } else if (!Patterns.IP_ADDRESS.matcher(ipAddress).matches()) {
                        Log.v(TAG, "not match IP format");
                    } else {
                        startSdlWifiService(appContext, ipAddress);
                    }
                }
            } catch (Exception e) {
                Log.v(TAG, "checkWifiSdl exception");
                e.printStackTrace();
            }
        }
    }

    public int getState() {
        return this.state;
    }

    public boolean isActive() {
        return this.active;
    }

    /**
     * Registers the one IpUpdateReceiver once per action: the update action plus one per package
     * name. The registrations are exported so that broadcasts from other apps arrive, and the flag
     * stops a second call from registering again.
     */
    public void registerReceivers() {
        if (!this.receiversRegistered) {
            Context appContext = NavigationApplication.getAppContext();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("ACTION_IP_UPDATED");
            appContext.registerReceiver(this.ipUpdateReceiver, intentFilter, Context.RECEIVER_EXPORTED);
            for (String packageName : PackageNames.packageNames) {
                IntentFilter packageFilter = new IntentFilter();
                packageFilter.addAction(packageName);
                appContext.registerReceiver(this.ipUpdateReceiver, packageFilter, Context.RECEIVER_EXPORTED);
            }
            this.receiversRegistered = true;
        }
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * One unregister call removes every registration of the receiver. Call it only after
     * registerReceivers, because the platform throws for a receiver that is not registered.
     */
    public void unregisterIpReceiver() {
        NavigationApplication.getAppContext().unregisterReceiver(this.ipUpdateReceiver);
        this.receiversRegistered = false;
    }
}
