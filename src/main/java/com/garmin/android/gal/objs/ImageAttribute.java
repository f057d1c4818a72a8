package com.garmin.android.gal.objs;

import com.garmin.android.framework.util.location.Place;

/**
 * The image attribute utility class is to help to access the image attribute of a place in a
 * consistent way.
 */
public class ImageAttribute {

    /**
     * The key for image filename attribute.
     */
    public static final String IMAGE_FILENAME = "image_path";

    /**
     * Gets the image filename from a place object.
     *
     * @param place The place.
     * @return The image filename.
     */
    public static String getImageFilename(Place place) {
        // The value is stored under the key "image_path". The getter, the check and the setter all
        // go through IMAGE_FILENAME, so they stay in step.
        return place.getAttributes().getString(IMAGE_FILENAME);
    }

    /**
     * Checks if this place object has an image filename attribute.
     *
     * @param place The place.
     * @return True if this place object has an image filename attribute. Otherwise returns false.
     */
    public static boolean hasImageFilename(Place place) {
        // Tests only that the key exists, not that the stored name is non-empty.
        return place.getAttributes().containsKey(IMAGE_FILENAME);
    }

    /**
     * Sets the image filename.
     *
     * @param place    The place.
     * @param filename The image filename.
     */
    public static void setImageFilename(Place place, String filename) {
        place.getAttributes().putString(IMAGE_FILENAME, filename);
    }
}
