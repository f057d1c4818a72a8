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
    private int state = -1;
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
                for (String str : PackageNames.packageNames) {
                    if (action.equals(str)) {
                        SdlConnectionManager.this.checkWifiSdlIp("content://" + action + "/");
                    }
                }
            }
        }
    }

    private SdlConnectionManager() {
    }

    public static synchronized void startSdlWifiService(final Context context, final String str) {
        Log.v(TAG, "attemptStartSdlService() Wi-Fi IP : " + str);
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_init_complete", false) && GarminSdlService.getInstance() == null && !wifiConnecting) {
            wifiConnecting = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    long currentTimeMillis = System.currentTimeMillis();
                    // Retry for up to 5 seconds until the address is reachable over Wi-Fi
                    do {
                        try {
                            InetAddress address = InetAddress.getByName(str);
                            DeviceSettings.bindProcessToWifi(context);
                            if (address.isReachable(2000)) {
                                Intent intent = new Intent(context, GarminSdlService.class);
                                intent.putExtra("ipAddress", str);
                                context.startForegroundService(intent);
                                break;
                            }
                        } catch (UnknownHostException e) {
                            e.printStackTrace();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        } catch (RuntimeException e4) {
                            // The service could not be started, e.g. from the background; the flag is still reset below.
                            e4.printStackTrace();
                            break;
                        } finally {
                            DeviceSettings.unbindProcessFromNetwork(context);
                        }
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e3) {
                            e3.printStackTrace();
                        }
                    } while (System.currentTimeMillis() - currentTimeMillis < 5000);
                    wifiConnecting = false;
                }
            }, "SdlWifiConnectThread").start();
        }
    }

    public static SdlConnectionManager getInstance() {
        return instance;
    }

    public void checkLinkBoxProviders() {
        if (this.state == 0) {
            Log.v(TAG, "SDL USB already running");
            return;
        }
        Context appContext = NavigationApplication.getAppContext();
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add("content://com.garmin.android.apps.linkboxapp/");
        for (String str : PackageNames.packageNames) {
            arrayList.add("content://" + str + "/");
        }
        Iterator<String> it = arrayList.iterator();
        while (it.hasNext()) {
            try {
                Uri parse = Uri.parse(it.next());
                ContentResolver contentResolver = appContext.getContentResolver();
                Bundle bundle = contentResolver.call(parse, "getIpAddress", "com.garmin.android.permission.SDL_WIFI", null);
                if (bundle != null) {
                    String string = bundle.getString("ipAddress");
                    if (!TextUtils.isEmpty(string) && Patterns.IP_ADDRESS.matcher(string).matches()) {
                        startSdlWifiService(appContext, string);
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized void checkWifiSdlIp(String str) {
        if (this.state == 0) {
            Log.v(TAG, "SDL USB already running");
        } else if (str != null && !str.equals("")) {
            Context appContext = NavigationApplication.getAppContext();
            Uri parse = Uri.parse(str);
            try {
                Bundle bundle = appContext.getContentResolver().call(parse, "getIpAddress", "com.garmin.android.permission.SDL_WIFI", null);
                if (bundle != null) {
                    String string = bundle.getString("ipAddress");
                    if (TextUtils.isEmpty(string)) {
                        Log.v(TAG, "empty ip address");
                        if (this.state == 1) {
                            Intent intent = new Intent("WIFI_STOPPED");
                            intent.setPackage(appContext.getPackageName());
                            NavigationApplication.getAppContext().sendBroadcast(intent);
                        }
                    } else if (!Patterns.IP_ADDRESS.matcher(string).matches()) {
                        Log.v(TAG, "not match IP format");
                    } else {
                        startSdlWifiService(appContext, string);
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

    public void registerReceivers() {
        if (!this.receiversRegistered) {
            Context appContext = NavigationApplication.getAppContext();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("ACTION_IP_UPDATED");
            appContext.registerReceiver(this.ipUpdateReceiver, intentFilter, Context.RECEIVER_EXPORTED);
            for (String str : PackageNames.packageNames) {
                IntentFilter intentFilter2 = new IntentFilter();
                intentFilter2.addAction(str);
                appContext.registerReceiver(this.ipUpdateReceiver, intentFilter2, Context.RECEIVER_EXPORTED);
            }
            this.receiversRegistered = true;
        }
    }

    public void setActive(boolean z) {
        this.active = z;
    }

    public void setState(int i) {
        this.state = i;
    }

    public void unregisterIpReceiver() {
        NavigationApplication.getAppContext().unregisterReceiver(this.ipUpdateReceiver);
        this.receiversRegistered = false;
    }
}
