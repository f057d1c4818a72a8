/*
 * Static helpers that let native code reach platform features through the application context.
 * Most send a broadcast or start an activity; activities get FLAG_ACTIVITY_NEW_TASK because the
 * context is not an activity. One checks the gps provider, one runs getprop, and the three sensor
 * getters supply no data.
 */
package com.garmin.android.gal.jni;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.text.TextUtils;

import com.garmin.android.framework.util.location.Place;
import com.garmin.android.gal.app.NavigationApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class GarminUtils
{
    /**
     * True only when the "gps" provider is enabled.
     */
    public static boolean checkGPSEnabled() {
        final LocationManager locationManager = (LocationManager)NavigationApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE);
        if (!locationManager.isProviderEnabled("gps")) {
            return false;
        }
        return true;
    }
    
    /**
     * All four arguments travel as extras on one broadcast; a receiver must read them by these
     * keys.
     */
    public static void displayKeyboard(final boolean show, final String string, final int mode, final int actionType) {
        final Intent intent = new Intent("com.garmin.android.keyboard.display");
        intent.putExtra("show", show);
        intent.putExtra("mode", mode);
        intent.putExtra("actionType", actionType);
        intent.putExtra("string", string);
        NavigationApplication.getAppContext().sendBroadcast(intent);
    }
    
    public static void doMTPScan(String fileName) {
        fileName = "file://" + fileName;
        NavigationApplication.getAppContext().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse(fileName)));
    }
    
    public static void forceExit() {
        final Intent intent = new Intent("com.garmin.android.forceexit");
        NavigationApplication.getAppContext().sendBroadcast(intent);
    }
    
    /**
     * Returns null, so callers receive no accelerometer values; the gyroscope and magnetic getters
     * below behave the same.
     */
    public static float[] getAccelMeas() {
        return null;
    }
    
    public static float[] getGyroMea() {
        return null;
    }
    
    public static float[] getMagneticMeas() {
        return null;
    }
    
    /**
     * The place object travels as the "place_bundle" extra.
     */
    public static void handleGeoIntent(final Place place) {
        final Intent intent = new Intent("com.garmin.android.geo");
        intent.putExtra("place_bundle", place);
        NavigationApplication.getAppContext().sendBroadcast(intent);
    }
    
    /**
     * Runs getprop for the property and returns true only when the first output line is non-empty.
     * An IOException or no output gives false, and a started process is destroyed whether or not
     * reading worked.
     */
    public static boolean isGarminDevice() {
        Process process = null;
        String line;
        try {
            process = Runtime.getRuntime().exec("getprop sys.device.esn");
            line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        }
        catch (IOException e) {
            e.printStackTrace();
            line = "";
        }
        if (process != null) {
            process.destroy();
        }
        return !TextUtils.isEmpty(line);
    }
    
    public static void launchGPSSetting() {
        final Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
        // Intent.FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a non-activity
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NavigationApplication.getAppContext().startActivity(intent);
    }
    
    public static void launchWifiSetting() {
        final Intent intent = new Intent("android.settings.WIFI_SETTINGS");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NavigationApplication.getAppContext().startActivity(intent);
    }
    
    /**
     * Every 'p' becomes a comma, so 123p4 dials as 123,4.
     */
    public static void phoneCall(final String phoneNumber) {
        final String dialString = phoneNumber.replace("p", ",");
        final Intent intent = new Intent("android.intent.action.CALL");
        intent.setData(Uri.parse("tel: " + dialString));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NavigationApplication.getAppContext().startActivity(intent);
    }
    
    /**
     * The effect code is passed through unchanged as the "effect" extra.
     */
    public static void playSoundEffect(final int effect) {
        final Intent intent = new Intent("com.garmin.android.playsound");
        intent.putExtra("effect", effect);
        NavigationApplication.getAppContext().sendBroadcast(intent);
    }
    
    public static void setVolume(final int volume) {
        final Intent intent = new Intent("com.garmin.android.keyboard.volume");
        intent.putExtra("volume", volume);
        NavigationApplication.getAppContext().sendBroadcast(intent);
    }
    
    /**
     * The result code and hint travel as extras on the broadcast.
     */
    public static void startVoiceRecognition(final int result, final String hint) {
        final Intent intent = new Intent("com.garmin.android.keyboard.voice");
        intent.putExtra("result", result);
        intent.putExtra("hint", hint);
        NavigationApplication.getAppContext().sendBroadcast(intent);
    }
}
