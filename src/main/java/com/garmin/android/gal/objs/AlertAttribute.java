/*
 * Static get, set and has helpers for alert settings kept in a Place's attribute Bundle under four
 * fixed keys. Setters write straight into the Bundle returned by getAttributes. The int getters
 * return 0 for an absent key, so the has methods are the way to tell absence from a stored zero.
 * isEnabled falls back to false.
 */
package com.garmin.android.gal.objs;

import com.garmin.android.framework.util.location.Place;

public class AlertAttribute {
    public static final String ALERT_TYPE = "alert_type";
    public static final String ALERT_DISTANCE = "alert_distance";
    public static final String ALERT_MIN_SPEED = "alert_min_speed";
    public static final String ALERT_IS_ENABLED = "alert_is_enabled";
    
    public static final int getAlertType( Place place ) {
        return place.getAttributes().getInt(ALERT_TYPE);
    }

    /**
     * Distance is stored and returned as a plain int. No unit conversion or range check happens
     * here.
     */
    public static final int getDistance( Place place ) {
        return place.getAttributes().getInt(ALERT_DISTANCE);
    }

    public static final void setDistance( Place place, int distance ) {
        place.getAttributes().putInt(ALERT_DISTANCE, distance);
    }

    public static final int getMinSpeed( Place place ) {
        return place.getAttributes().getInt(ALERT_MIN_SPEED);
    }

    public static final boolean isEnabled( Place place ) {
        // The explicit false default makes an alert with no stored flag read as disabled.
        return place.getAttributes().getBoolean(ALERT_IS_ENABLED, false);
    }

    public static final boolean hasAlertType( Place place ) {
        return place.getAttributes().containsKey(ALERT_TYPE);
    }

    public static final void setAlertType( Place place, int alertType ) {
        place.getAttributes().putInt(ALERT_TYPE, alertType);
    }

    public static final boolean hasDistance( Place place ) {
        return place.getAttributes().containsKey(ALERT_DISTANCE);
    }

    public static final boolean hasMinSpeed( Place place ) {
        return place.getAttributes().containsKey(ALERT_MIN_SPEED);
    }

    public static final void setEnabled( Place place, boolean enabled ) {
        place.getAttributes().putBoolean(ALERT_IS_ENABLED, enabled);
    }

    public static final void setMinSpeed( Place place, int minSpeed ) {
        place.getAttributes().putInt(ALERT_MIN_SPEED, minSpeed);
    }
}
