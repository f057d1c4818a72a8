package com.garmin.android.gal.objs;

import com.garmin.android.framework.util.location.Place;

/**
 * Defines the elevation and depth attributes supported by the GAL system. These attributes are
 * associated with the Place object from the Fw.Location package. Attributes are stored in a Place object's
 * attributes variable which is defined as a Bundle. Convenience methods have been provided here for storing and
 * retrieving each attribute and for checking for membership use. The string literal values stored with the Place object
 * are defined here as constants.
 */
public class ElevationDepthAttribute {

    public static final String ELEVATION_ID = "elevation"; // Place Bundle key to get the Place's elevation.
    public static final String DEPTH_ID = "depth"; // Place Bundle key to get the Place's depth.

    /**
     * Returns the depth attribute associated with the Place.
     * 
     * @param place Place object from which to retrieve the field.
     * @return Returns a float for the Place's "depth" attribute, 1.0e25f if this variable is not pressent.
     */
    public static float getDepth(Place place) {
        // Returns 1.0e25f when no depth is stored. Bundle.getFloat also returns this default if
        // the key holds a non-float value. Use hasDepth to tell a missing value from a stored one.
        return place.getAttributes().getFloat(DEPTH_ID, Waypoint.INVALID_DEPTH);
    }

    /**
     * Returns the elevation attribute associated with the Place.
     * 
     * @param place Place object from which to retrieve the field.
     * @return Returns a float for the Place's "elevation" attribute, 1.0e25f if this variable is not pressent.
     */
    public static float getElevation(Place place) {
        // Same default and presence rules as getDepth.
        return place.getAttributes().getFloat(ELEVATION_ID, Waypoint.INVALID_ELEVATION);
    }

    /**
     * Checks if a Place has a "depth" attribute.
     * 
     * @param place Place object for which to check for the attribute.
     * @return Returns true if the attribute exists, false otherwise.
     */
    public static boolean hasDepth(Place place) {
        return place.getAttributes().containsKey(DEPTH_ID);
    }

    /**
     * Checks if a Place has a "elevation" attribute.
     * 
     * @param place Place object for which to check for the attribute.
     * @return Returns true if the attribute exists, false otherwise.
     */
    public static boolean hasElevation(Place place) {
        return place.getAttributes().containsKey(ELEVATION_ID);
    }

    /**
     * Stores the depth variable with the Place.
     * 
     * @param place Place to which the attribute is assigned.
     * @param value float containing the depth.
     */
    public static void setDepth(Place place, float value) {
        // The value 1.0e25f can still be stored, and then reads back the same as a missing one
        // unless hasDepth is checked.
        place.getAttributes().putFloat(DEPTH_ID, value);
    }

    /**
     * Stores the elevation variable with the Place.
     * 
     * @param place Place to which the attribute is assigned.
     * @param value float containing the elevation.
     */
    public static void setElevation(Place place, float value) {
        // Same rule as setDepth for a stored 1.0e25f.
        place.getAttributes().putFloat(ELEVATION_ID, value);
    }

}
