/*
 * Stores and reads a place's icon ids as ints in its attribute bundle under three keys, giving -1
 * when a key is absent. getIcon picks one icon by priority: provider, then brand, then type. The
 * has methods test only whether a key is present, while the hasValid methods compare the stored
 * value with -1. So a key set to -1 counts as present but not valid.
 */
package com.garmin.android.gal.objs;

import com.garmin.android.framework.util.location.Place;

public class IconsAttribute {

    public static final String BRAND_ICON = "brand_icon";

    /**
     * Marks a missing icon. Storing this value through a setter makes the matching hasValid method
     * return false.
     */
    public static final int INVALID_ICON = -1;

    public static final String PROVIDER_ICON = "provider_icon";

    public static final String TYPE_ICON = "type_icon";

    public static int getBrandIcon(Place searchResult) {
        return searchResult.getAttributes().getInt(BRAND_ICON, INVALID_ICON);
    }

    /**
     * The type icon is the fallback and is not checked, so the result is -1 when no key holds
     * another value. For example, provider -1 and brand 7 give 7.
     */
    public static int getIcon(Place searchResult) {
        if (hasValidProviderIcon(searchResult)) {
            return getProviderIcon(searchResult);
        } else if (hasValidBrandIcon(searchResult)) {
            return getBrandIcon(searchResult);
        } else {
            return getTypeIcon(searchResult);
        }
    }

    public static int getProviderIcon(Place searchResult) {
        return searchResult.getAttributes().getInt(PROVIDER_ICON, INVALID_ICON);
    }

    public static int getTypeIcon(Place searchResult) {
        return searchResult.getAttributes().getInt(TYPE_ICON, INVALID_ICON);
    }

    public static boolean hasBrandIcon(Place searchResult) {
        return searchResult.getAttributes().containsKey(BRAND_ICON);
    }

    public static boolean hasProviderIcon(Place searchResult) {
        return searchResult.getAttributes().containsKey(PROVIDER_ICON);
    }

    public static boolean hasTypeIcon(Place searchResult) {
        return searchResult.getAttributes().containsKey(TYPE_ICON);
    }

    public static boolean hasValidBrandIcon(Place searchResult) {
        return getBrandIcon(searchResult) != INVALID_ICON;
    }

    public static boolean hasValidProviderIcon(Place searchResult) {
        return getProviderIcon(searchResult) != INVALID_ICON;
    }

    public static boolean hasValidTypeIcon(Place searchResult) {
        return getTypeIcon(searchResult) != INVALID_ICON;
    }

    public static void setBrandIcon(Place searchResult, int icon) {
        searchResult.getAttributes().putInt(BRAND_ICON, icon);
    }

    public static void setProviderIcon(Place searchResult, int icon) {
        searchResult.getAttributes().putInt(PROVIDER_ICON, icon);
    }

    public static void setTypeIcon(Place searchResult, int icon) {
        searchResult.getAttributes().putInt(TYPE_ICON, icon);
    }
}
