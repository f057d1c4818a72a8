/*
 * Serves other apps through ContentProvider.call only: callers that pass the permission check can
 * ask for the current navigation destination or start a Wi-Fi SDL connection. Destination data
 * comes from NavigationControl, is converted from semicircle units to degrees and is packed into a
 * Bundle. The Wi-Fi path reads the head-unit address from default shared preferences and hands it
 * to SdlConnectionManager. The cursor and row methods do nothing: query, getType and insert return
 * null, and delete and update report zero rows.
 */
package com.garmin.android.apps.garminnavi.contentprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.garmin.android.apps.garminnavi.sdl.SdlConnectionManager;
import com.garmin.android.gal.objs.GarminServiceException;
import com.garmin.android.gal.objs.MapPoint;
import com.garmin.android.gal.objs.SemiCirclePosition;

import geo.SemiCircleConverter;

import garmin.NavigationControl;

import androidx.preference.PreferenceManager;

import com.garmin.android.apps.motorize.R;

import kotlin.text.StringsKt;

public final class NavigationProvider extends ContentProvider {
    private static final String LOG_TAG = "NavigationProvider";
    public static final Companion companion = new Companion();

    /**
     * Returns a Bundle with the keys name, lat and lon for the active destination. It returns null
     * when the destination has no valid position or the navigation service throws, so callers
     * cannot tell these two cases apart.
     */
    public final Bundle getPositionBundle() {
        try {
            MapPoint position = NavigationControl.getDestinationPoint();
            if (position.hasValidPosition()) {
                String name = position.getName();
                SemiCirclePosition posn = position.getPosn();
                // Latitude and longitude come back as semicircle integers and are converted to
                // decimal degrees here, so the Bundle holds plain doubles.
                double lat = SemiCircleConverter.semicirclesToDegrees(posn.getLatitude());
                double lon = SemiCircleConverter.semicirclesToDegrees(posn.getLongitude());
                Bundle bundle = new Bundle(3);
                bundle.putString("name", name);
                bundle.putDouble("lat", lat);
                bundle.putDouble("lon", lon);
                return bundle;
            }
            return null;
        } catch (GarminServiceException unused) {
            return null;
        }
    }

    /**
     * The address comes from the saved preference, or a fixed default when none is set, and never
     * from anything the caller passes. startSdlWifiService may still ignore the request if setup
     * is incomplete, a service instance already exists or a probe is already running.
     */
    public final void launchWifiSdlConnection() {
        Log.d(LOG_TAG, "launchWifiSdlConnection()");
        String ip = PreferenceManager.getDefaultSharedPreferences(getContext()).getString(getContext().getString(R.string.PREF_KEY_EDIT_HU_WIFI_IP), "192.168.0.1");
        SdlConnectionManager.startSdlWifiService(getContext(), ip);
    }

    @Override // android.content.ContentProvider
    public Bundle call(String method, String arg, Bundle bundle) {
        // Only callers that hold the access permission, and name it in the argument, are served
        if (StringsKt.contains(arg, "com.garmin.android.navigationprovider.PERMISSION.ACCESS", false) && getContext().checkCallingPermission("com.garmin.android.navigationprovider.PERMISSION.ACCESS") == PackageManager.PERMISSION_GRANTED && !TextUtils.isEmpty(method)) {
            if (method.equals("getDestination")) {
                return getPositionBundle();
            }
            if (method.equals("setwifiip")) {
                launchWifiSdlConnection();
                return null;
            }
            // Unrecognised method names are logged and answered with null, the same result a
            // denied caller gets.
            Log.w(LOG_TAG, "method is not handled: " + method);
            return null;
        }
        return null;
    }

    @Override // android.content.ContentProvider
    public boolean onCreate() {
        return false;
    }

    @Override // android.content.ContentProvider
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override // android.content.ContentProvider
    public String getType(Uri uri) {
        return null;
    }

    @Override // android.content.ContentProvider
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override // android.content.ContentProvider
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override // android.content.ContentProvider
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        return 0;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
