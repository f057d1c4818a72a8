package com.garmin.android.gal.objs;

import com.garmin.android.framework.util.location.Place;

/**
 * Defines the comment attributes supported by the GAL system. These attributes are
 * associated with the Place object from the Fw.Location package. Attributes are stored in a Place object's
 * attributes variable which is defined as a Bundle. Convenience methods have been provided here for storing and
 * retrieving each attribute and for checking for membership use. The string literal values stored with the Place object
 * are defined here as constants.
 */
public class CommentAttribute {

    /**
     * These keys share the Place's attribute Bundle with every other attribute class, so each
     * value must differ from the keys used there or one attribute overwrites another.
     */
    public static final String COMMENT_ID = "comment"; // Place Bundle key to get the Place's comment.
    public static final String EXT_COMMON_COMMENT_ID = "ext_common_comment"; // Place Bundle key to get the Place's
                                                                             // ExtCommonComment.
    public static final String EXT_COMMENT_ID = "ext_comment"; // Place Bundle key to get the Place's ExtComment.

    /**
     * Returns the comment variable associated with the Place.
     * 
     * @param place Place object from which to retrieve the field.
     * @return Returns an String object for the Place's "comment" attribute, <code>null</code> if this variable is not
     *         pressent.
     */
    public static String getComment(Place place) {
        // Bundle.getString returns null both when the key is absent and when null was stored under
        // it. Use hasComment to tell the two apart.
        return place.getAttributes().getString(COMMENT_ID);
    }

    /**
     * Returns the ExtComment variable associated with the Place.
     * 
     * @param place Place object from which to retrieve the field.
     * @return Returns an String object for the Place's "ext_comment" attribute, <code>null</code> if this variable is
     *         not present.
     */
    public static String getExtComment(Place place) {
        // Same null rules as getComment.
        return place.getAttributes().getString(EXT_COMMENT_ID);
    }

    /**
     * Returns the ExtCommonComment variable associated with the Place.
     * 
     * @param place Place object from which to retrieve the field.
     * @return Returns an String object for the Place's "ext_common_comment" attribute, <code>null</code> if this
     *         variable is not present.
     */
    public static String getExtCommonComment(Place place) {
        // Same null rules as getComment.
        return place.getAttributes().getString(EXT_COMMON_COMMENT_ID);
    }

    /**
     * Checks if a Place has a "comment" attribute.
     * 
     * @param place Place object for which to check for the attribute.
     * @return Returns true if the attribute exists, false otherwise.
     */
    public static boolean hasComment(Place place) {
        // Checks key presence only. This stays true after setComment(place, null), because the key
        // is kept with a null value.
        return place.getAttributes().containsKey(COMMENT_ID);
    }

    /**
     * Checks if a Place has a "ext_comment" attribute.
     * 
     * @param place Place object for which to check for the attribute.
     * @return Returns true if the attribute exists, false otherwise.
     */
    public static boolean hasExtComment(Place place) {
        return place.getAttributes().containsKey(EXT_COMMENT_ID);
    }

    /**
     * Checks if a Place has a "ext_common_comment" attribute.
     * 
     * @param place Place object for which to check for the attribute.
     * @return Returns true if the attribute exists, false otherwise.
     */
    public static boolean hasExtCommonComment(Place place) {
        return place.getAttributes().containsKey(EXT_COMMON_COMMENT_ID);
    }

    /**
     * Stores the comment variable with the Place. Setting attribute to <code>null</code> empties the variable.
     * 
     * @param place Place to which the attribute is assigned.
     * @param value String containing the comment field.
     */
    public static void setComment(Place place, String value) {
        // A null value keeps the key in the Bundle, so hasComment still reports true and
        // getComment returns null. Each call replaces the earlier value under the same key.
        place.getAttributes().putString(COMMENT_ID, value);
    }

    /**
     * Stores the ExtComment variable with the Place. Setting attribute to <code>null</code> empties the variable.
     * 
     * @param place Place to which the attribute is assigned.
     * @param value String containing the ExtComment field.
     */
    public static void setExtComment(Place place, String value) {
        // Same rules as setComment: null keeps the key present.
        place.getAttributes().putString(EXT_COMMENT_ID, value);
    }

    /**
     * Stores the ExtCommonComment variable with the Place. Setting attribute to <code>null</code> empties the variable.
     * 
     * @param place Place to which the attribute is assigned.
     * @param value String containing the ExtCommonComment field.
     */
    public static void setExtCommonComment(Place place, String value) {
        // Same rules as setComment: null keeps the key present.
        place.getAttributes().putString(EXT_COMMON_COMMENT_ID, value);
    }

}
