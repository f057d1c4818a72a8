package com.garmin.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Debug;
import android.os.Process;

import java.io.File;

/**
 * Checks the device the app runs on before the app or its SDL service starts. Every answer is
 * read from the device at the time of the call.
 */
public final class EnvironmentCheck {
    /** A debugger is attached to the process. */
    public static final int FLAG_DEBUGGER = 1;
    /** The device is rooted: an su binary is on one of the system paths. */
    public static final int FLAG_ROOTED = 2;
    /** The system was built with test keys. */
    public static final int FLAG_TEST_KEYS = 4;

    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/system/sbin/su", "/sbin/su", "/vendor/bin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
            "/su/bin/su"
    };
    private static final String[] HOOK_FILES = {
            "/system/framework/XposedBridge.jar", "/system/lib/libsubstrate.so", "/data/local/tmp/frida-server"
    };

    private EnvironmentCheck() {
    }

    public static int getStatusFlags(Context context) {
        int flags = 0;
        if (Debug.isDebuggerConnected()) {
            flags |= FLAG_DEBUGGER;
        }
        if (anyExists(SU_PATHS)) {
            flags |= FLAG_ROOTED;
        }
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            flags |= FLAG_TEST_KEYS;
        }
        return flags;
    }

    /** The process runs as the app's own installed package and user id. */
    public static boolean isTrusted(Context context) {
        try {
            ApplicationInfo installed = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            return installed.uid == Process.myUid() && installed.uid == context.getApplicationInfo().uid;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** A hooking framework is present that can change the app's code while it runs. */
    public static boolean isTampered(Context context) {
        if (anyExists(HOOK_FILES)) {
            return true;
        }
        try {
            Class.forName("de.robv.android.xposed.XposedBridge", false, EnvironmentCheck.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    private static boolean anyExists(String[] paths) {
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
