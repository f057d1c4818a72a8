/*
 * Holds the static native entry points into the native OS layer, such as init, input, touch and
 * backgrounding calls, in a class that is never instantiated. GarminOsService calls init from a
 * background thread.
 */
package com.garmin.android.gal.service;

public abstract class OSNative {

  public static native int init();

  public static native void handleKeyEvent(int button, boolean down);

  public static native void onBackNative(boolean mount);

  public static native void powerDownGarminOS();

  public static native void registerForEvent(int eventType);

  public static native void deregisterForEvent(int eventType);

  public static native void enterBackground(boolean backgrounding);

  public static native void notifyLocationServiceEnabled();

  public static native void onTouch(int action, int pointerCount, int[] xPositions, int[] yPositions);

}
