package com.garmin.android.gal.objs;

import com.garmin.android.framework.util.location.Place;

import java.util.Date;

/**
 * Defines the date attributes supported by the GAL system. These attributes are
 * associated with the Place object from the Fw.Location package. Attributes are stored in a Place object's
 * attributes variable which is defined as a Bundle. Convenience methods have been provided here for storing and
 * retrieving each attribute and for checking for membership use. The string literal values stored with the Place object
 * are defined here as constants.
 */
public class DateAttribute {

    public static final String DATE_ID = "date"; // Place Bundle key to get the Place's date.

    /**
     * Returns the date variable associated with the Place.
     * 
     * @param place Place object from which to retrieve the field.
     * @return Returns a Date object for the Place's "date" attribute, the epoch if this variable is not present.
     */
    public static Date getDate(Place place) {
        // Bundle.getLong returns 0 for a missing key, so an absent date comes back as the epoch,
        // new Date(0). Check hasDate first to tell them apart.
        return new Date(place.getAttributes().getLong(DATE_ID));
    }

    /**
     * Checks if a Place has a "date" attribute.
     * 
     * @param place Place object for which to check for the attribute.
     * @return Returns true if the attribute exists, false otherwise.
     */
    public static boolean hasDate(Place place) {
        return place.getAttributes().containsKey(DATE_ID);
    }

    /**
     * Stores the date variable with the Place.
     * 
     * @param place Place to which the attribute is assigned.
     * @param date Date containing the value representing the Place.
     */
    public static void setDate(Place place, Date date) {
        // Stored as milliseconds since the epoch. date must not be null, since date.getTime()
        // would throw NullPointerException.
        place.getAttributes().putLong(DATE_ID, date.getTime());
    }

}
