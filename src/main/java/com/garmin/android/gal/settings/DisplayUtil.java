package com.garmin.android.gal.settings;

/**
 * The process-wide display helper; the application creates it first thing in onCreate.
 */
public class DisplayUtil {
    private static DisplayUtil sInstance;

    private DisplayUtil() {
    }

    public static synchronized DisplayUtil getInstance() {
        if (sInstance == null) {
            sInstance = new DisplayUtil();
        }
        return sInstance;
    }
}
