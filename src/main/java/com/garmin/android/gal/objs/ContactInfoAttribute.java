package com.garmin.android.gal.objs;

import com.garmin.android.framework.util.location.Place;

/**
 * Defines the contact info attributes supported by the GAL system. These attributes are
 * associated with the Place object from the Fw.Location package. Attributes are stored in a Place object's
 * attributes variable which is defined as a Bundle. Convenience methods have been provided here for storing and
 * retrieving each attribute and for checking for membership use. The string literal values stored with the Place object
 * are defined here as constants.
 */
public class ContactInfoAttribute {

    // Place Bundle key to get the Place's "contact_info_email".
    public static final String CONTACT_INFO_EMAIL = "contact_info_email";

    // Place Bundle key to get the Place's "contact_info_extra".
    public static final String CONTACT_INFO_EXTRA = "contact_info_extra";

    // Place Bundle key to get the Place's "contact_info_fax".
    public static final String CONTACT_INFO_FAX = "contact_info_fax";

    // Place Bundle key to get the Place's "contact_info_homepage".
    public static final String CONTACT_INFO_HOMEPAGE = "contact_info_homepage";

    // Place Bundle key to get the Place's "contact_info_phone_number".
    public static final String CONTACT_INFO_PHONE_NUMBER = "contact_info_phone_number";

    /**
     * Returns the email variable associated with the Place.
     * 
     * @param place Place object from which to retrieve the field.
     * @return Returns an String object for the Place's "contact_info_email" attribute, <code>null</code> if this
     *         variable is not pressent.
     */
    public static String getEmail(Place place) {
        // Bundle.getString returns null when the key is absent and also when null was stored.
        // hasEmail is the only way to tell an unset email from a cleared one. The other getters in
        // this class follow the same rule.
        return place.getAttributes().getString(CONTACT_INFO_EMAIL);
    }

    /**
     * Returns the extra variable associated with the Place.
     * 
     * @param place Place object from which to retrieve the field.
     * @return Returns an String object for the Place's "contact_info_extra" attribute, <code>null</code> if this
     *         variable is not pressent.
     */
    public static String getExtra(Place place) {
        // Same null rules as getEmail.
        return place.getAttributes().getString(CONTACT_INFO_EXTRA);
    }

    /**
     * Returns the fax variable associated with the Place.
     * 
     * @param place Place object from which to retrieve the field.
     * @return Returns an String object for the Place's "contact_info_fax" attribute, <code>null</code> if this
     *         variable is not pressent.
     */
    public static String getFax(Place place) {
        // Same null rules as getEmail.
        return place.getAttributes().getString(CONTACT_INFO_FAX);
    }

    /**
     * Returns the homepage variable associated with the Place.
     * 
     * @param place Place object from which to retrieve the field.
     * @return Returns an String object for the Place's "contact_info_homepage" attribute, <code>null</code> if this
     *         variable is not pressent.
     */
    public static String getHomepage(Place place) {
        // Same null rules as getEmail.
        return place.getAttributes().getString(CONTACT_INFO_HOMEPAGE);
    }

    /**
     * Returns the phone variable associated with the Place.
     * 
     * @param place Place object from which to retrieve the field.
     * @return Returns an String object for the Place's "contact_info_phone_number" attribute, <code>null</code> if this
     *         variable is not pressent.
     */
    public static String getPhoneNumber(Place place) {
        // Returned exactly as stored; no formatting or normalization of the number is done here.
        return place.getAttributes().getString(CONTACT_INFO_PHONE_NUMBER);
    }

    /**
     * Checks if a Place has a "contact_info_email" attribute.
     * 
     * @param place Place object for which to check for the attribute.
     * @return Returns true if the attribute exists, false otherwise.
     */
    public static boolean hasEmail(Place place) {
        // Checks key presence only, so a key set to null still counts as present.
        return place.getAttributes().containsKey(CONTACT_INFO_EMAIL);
    }

    /**
     * Checks if a Place has a "contact_info_extra" attribute.
     * 
     * @param place Place object for which to check for the attribute.
     * @return Returns true if the attribute exists, false otherwise.
     */
    public static boolean hasExtra(Place place) {
        // Presence only; a null value still counts.
        return place.getAttributes().containsKey(CONTACT_INFO_EXTRA);
    }

    /**
     * Checks if a Place has a "contact_info_fax" attribute.
     * 
     * @param place Place object for which to check for the attribute.
     * @return Returns true if the attribute exists, false otherwise.
     */
    public static boolean hasFax(Place place) {
        // Presence only; a null value still counts.
        return place.getAttributes().containsKey(CONTACT_INFO_FAX);
    }

    /**
     * Checks if a Place has a "contact_info_homepage" attribute.
     * 
     * @param place Place object for which to check for the attribute.
     * @return Returns true if the attribute exists, false otherwise.
     */
    public static boolean hasHomepage(Place place) {
        // Presence only; a null value still counts.
        return place.getAttributes().containsKey(CONTACT_INFO_HOMEPAGE);
    }

    /**
     * Checks if a Place has a "contact_info_phone_number" attribute.
     * 
     * @param place Place object for which to check for the attribute.
     * @return Returns true if the attribute exists, false otherwise.
     */
    public static boolean hasPhoneNumber(Place place) {
        // Presence only; a null value still counts.
        return place.getAttributes().containsKey(CONTACT_INFO_PHONE_NUMBER);
    }

    /**
     * Stores the email variable with the Place. Setting value to <code>null</code> empties the variable.
     * 
     * @param place Place to which the attribute is assigned.
     * @param value String containing the email field.
     */
    public static void setEmail(Place place, String value) {
        // Storing null leaves the key in the Bundle, so hasEmail keeps returning true. The value
        // replaces any earlier one under the same key.
        place.getAttributes().putString(CONTACT_INFO_EMAIL, value);
    }

    /**
     * Stores the extra variable with the Place. Setting value to <code>null</code> empties the variable.
     * 
     * @param place Place to which the attribute is assigned.
     * @param value String containing the extra field.
     */
    public static void setExtra(Place place, String value) {
        // Same as setEmail: null keeps the key present.
        place.getAttributes().putString(CONTACT_INFO_EXTRA, value);
    }

    /**
     * Stores the fax variable with the Place. Setting value to <code>null</code> empties the variable.
     * 
     * @param place Place to which the attribute is assigned.
     * @param value String containing the fax field.
     */
    public static void setFax(Place place, String value) {
        // Same as setEmail: null keeps the key present.
        place.getAttributes().putString(CONTACT_INFO_FAX, value);
    }

    /**
     * Stores the homepage variable with the Place. Setting value to <code>null</code> empties the variable.
     * 
     * @param place Place to which the attribute is assigned.
     * @param value String containing the homepage field.
     */
    public static void setHomepage(Place place, String value) {
        // Same as setEmail: null keeps the key present.
        place.getAttributes().putString(CONTACT_INFO_HOMEPAGE, value);
    }

    /**
     * Stores the phone variable with the Place. Setting value to <code>null</code> empties the variable.
     * 
     * @param place Place to which the attribute is assigned.
     * @param value String containing the phone_number field.
     */
    public static void setPhoneNumber(Place place, String value) {
        // Stored as given with no format check; null keeps the key present.
        place.getAttributes().putString(CONTACT_INFO_PHONE_NUMBER, value);
    }

}
