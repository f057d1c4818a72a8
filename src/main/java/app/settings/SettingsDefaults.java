/*
 * Loads a map of default setting values from an XML resource on a background thread started by the
 * constructor. All state is guarded by this object's monitor: the loader holds it for the whole
 * parse, then sets loaded and calls notifyAll. getString waits in awaitLoaded until the load ends,
 * then looks the key up in the map. A parse error is logged and leaves an empty map, so waiting
 * readers are still released.
 */
package app.settings;

import android.content.Context;
import android.content.res.XmlResourceParser;

import gal.parcel.DebugLog;
import xml.XmlDefaultsParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public final class SettingsDefaults {
    private final Context context;
    private final int xmlResId;
    /**
     * Becomes true only after the load attempt ends, successful or not; readers wait on it.
     */
    private boolean loaded;
    /**
     * Null until the load ends, then the parsed map or an empty one.
     */
    private Map values;

    SettingsDefaults(Context context, int xmlResId) {
        this.context = context;
        this.xmlResId = xmlResId;
        loaded = false;
        values = null;
        startLoading();
    }

    // Caller must hold this object's lock.
    private void awaitLoaded() {
        while (!loaded) {
            try {
                // Releases the monitor so the loader thread can take it; an interrupt is swallowed
                // and the loop checks the flag again.
                wait();
            } catch (InterruptedException interruptedException) {
            }
        }
    }

    private void loadDefaults() {
        HashMap defaultsMap = null;
        // Returns early if a load has already finished, so a second call does not parse again.
        if (loaded) {
            return;
        }
        XmlResourceParser xmlResourceParser = context.getResources().getXml(xmlResId);
        if (xmlResourceParser != null) {
            try {
                defaultsMap = XmlDefaultsParser.parse(xmlResourceParser);
            } catch (XmlPullParserException xmlPullParserException) {
                DebugLog.warning("SharedPreferencesDefaults", "getSharedPreferences", xmlPullParserException);
            } catch (IOException ioException) {
                DebugLog.warning("SharedPreferencesDefaults", "getSharedPreferences", ioException);
            }
        }
        // Set even when parsing failed, so readers are never left waiting on a bad resource.
        loaded = true;
        if (defaultsMap != null) {
            values = defaultsMap;
        } else {
            values = new HashMap();
        }
        // Wakes every reader blocked in awaitLoaded; valid only because the caller holds the
        // monitor.
        notifyAll();
    }

    private void startLoading() {
        synchronized (this) {
            loaded = false;
        }
        new Thread("SharedPreferencesDefaults-load") {
            @Override
            public void run() {
                // Holds the monitor for the whole parse, so readers block either entering
                // getString or inside wait until it finishes.
                synchronized (SettingsDefaults.this) {
                    SettingsDefaults.this.loadDefaults();
                    return;
                }
            }
        }.start();
    }

    public String getString(String key, String defaultValue) {
        String stringValue;
        synchronized (this) {
            awaitLoaded();
            stringValue = (String) values.get(key);
            // A missing key gives null, so the caller's defaultValue is returned unchanged; stored
            // values are cast to String.
            if (stringValue != null) {
                defaultValue = stringValue;
            }
        }
        return defaultValue;
    }
}
