/*
 * Static helpers for device-level state: binding the whole process to a Wi-Fi network and
 * releasing that binding, turning the DebugSettingsActivity component on or off, and reading or
 * writing an install-verified flag. bindProcessToWifi and unbindProcessFromNetwork share the
 * static wifiNetworkInfo field, which the first sets and the second clears. The two flag methods
 * use the same preferences file and key, so the value setInstallVerified writes is what
 * isInstallVerified later returns.
 */
package app.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.util.Log;

import com.garmin.android.apps.garminnavi.DebugSettingsActivity;

public abstract class DeviceSettings {

    private static final String TAG = "e";
    /**
     * Holds the Wi-Fi network's info after a bind and is reset to null on unbind; it is left
     * unchanged when no Wi-Fi network is found.
     */
    private static NetworkInfo wifiNetworkInfo;

    public static void bindProcessToWifi(Context context){
        ConnectivityManager connectionManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the first network reporting TYPE_WIFI is bound, since the method returns right
        // after; with no Wi-Fi network the process binding stays as it was.
        for (Network network : connectionManager.getAllNetworks()) {
            NetworkInfo networkInfo = connectionManager.getNetworkInfo(network);
            if (networkInfo != null){
                Log.v(TAG, "NetworkManager theNetworkInfo.getType():" + networkInfo.getType());
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    Log.d(TAG, "bindProcessToNetwork to Wi-Fi : " + connectionManager.bindProcessToNetwork(network));
                    wifiNetworkInfo = networkInfo;
                    return;
                }
            }
        }
    }

    public static void unbindProcessFromNetwork(Context context){
        ConnectivityManager connectionManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Passing null to bindProcessToNetwork removes any process-wide binding, so traffic
        // follows the system default network again.
        boolean bound = connectionManager.bindProcessToNetwork(null);
        Log.v(TAG, "bindProcessToNetwork to null : " + bound);
        wifiNetworkInfo = null;
    }

    public static void setDebugSettingsEnabled(Context context, boolean enabled) {
        PackageManager packageManager = context.getPackageManager();
        if (enabled) {
            // DONT_KILL_APP lets the component state change without the package manager stopping
            // the running app.
            packageManager.setComponentEnabledSetting(new ComponentName (context, DebugSettingsActivity.class),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        } else {
            packageManager.setComponentEnabledSetting(new ComponentName (context, DebugSettingsActivity.class),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }
    }

    public static boolean isInstallVerified(Context context){
        SharedPreferences pref = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // Defaults to false when the key has never been written.
        return pref.getBoolean("install_verified", false);
    }

    public static void setInstallVerified(Context context, boolean verified){
        SharedPreferences pref = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("install_verified", verified);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // an immediate isInstallVerified call already sees the new value.
        editor.apply();
    }

}
