package com.garmin.android.gal.objs;

/**
 * Waypoint symbols, by the engine's bitmap handle ordinal.
 */
public class BmpSymbol {
    public enum BitmapHandleType {
        BMP_SYM_NULL
    }
}
