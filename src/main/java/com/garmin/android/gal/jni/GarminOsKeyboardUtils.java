/*
 * Declares two static native methods that take a keyboard input string with key codes and return
 * booleans.
 */
package com.garmin.android.gal.jni;

public abstract class GarminOsKeyboardUtils {

    public static native boolean sendInputToNative(final String inputString, final int logicalKeyCode, final int specialKeyCode);
    
    public static native boolean isKeyboardPageOnTop();
}
