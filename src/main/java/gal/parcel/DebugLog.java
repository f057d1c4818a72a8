/*
 * Gates android.util.Log output at each level on whether NavigationApplication reports a debug
 * build, working that out once and caching it for all later calls.
 */
package gal.parcel;

import android.content.Context;
import android.util.Log;

import com.garmin.android.gal.app.NavigationApplication;

public abstract class DebugLog {
    /**
     * Null means not yet decided. Once set, it never changes for the life of the process.
     */
    private static Boolean debugEnabled = null;

    public static void debug(String tag, String message) {
        if (isDebugEnabled()) {
            Log.d(tag, message);
        }
    }

    public static void error(String tag, String message) {
        if (isDebugEnabled()) {
            Log.e(tag, message);
        }
    }

    public static void error(String tag, String message, Throwable throwable) {
        if (isDebugEnabled()) {
            Log.e(tag, message, throwable);
        }
    }

    /**
     * Behaves exactly like the three-argument error, writing at error level with the throwable's
     * stack trace.
     */
    public static void exception(String tag, String message, Throwable throwable) {
        if (isDebugEnabled()) {
            Log.e(tag, message, throwable);
        }
    }

    public static void info(String tag, String message) {
        if (isDebugEnabled()) {
            Log.i(tag, message);
        }
    }

    private static boolean isDebugEnabled() {
        if (debugEnabled == null) {
            Context context = NavigationApplication.getAppContext();
            // Without an application context, false is returned and nothing is cached. Messages
            // logged before the context exists are dropped, and the check is retried on the next
            // call.
            if (context != null) {
                debugEnabled = NavigationApplication.isDebugVersion(context);
            } else {
                return false;
            }
        }

        return debugEnabled;
    }

    public static void verbose(String tag, String message) {
        if (isDebugEnabled()) {
            Log.v(tag, message);
        }
    }

    public static void warning(String tag, String message) {
        if (isDebugEnabled()) {
            Log.w(tag, message);
        }
    }

    public static void warning(String tag, String message, Throwable throwable) {
        if (isDebugEnabled()) {
            Log.w(tag, message, throwable);
        }
    }
}
