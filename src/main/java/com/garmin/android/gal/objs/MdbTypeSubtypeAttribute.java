/*
 * Static helpers that store a Place's type and subtype ints in its attributes under the mdb_type
 * and mdb_subtype keys; the private constructor keeps the class from being instantiated.
 */
package com.garmin.android.gal.objs;

import com.garmin.android.framework.util.location.Place;

public class MdbTypeSubtypeAttribute {
    public static final String SUBTYPE_ID = "mdb_subtype";
    public static final String TYPE_ID = "mdb_type";

    private MdbTypeSubtypeAttribute() {
    }

    /**
     * Returns Integer.MAX_VALUE when the key is absent, so a stored MAX_VALUE can only be told
     * apart from a missing one through hasSubtype; getType works the same way.
     */
    public static int getSubtype(Place place) {
        return place.getAttributes().containsKey(SUBTYPE_ID) ? place.getAttributes().getInt(SUBTYPE_ID)
                : Integer.MAX_VALUE;
    }

    public static int getType(Place place) {
        return place.getAttributes().containsKey(TYPE_ID) ? place.getAttributes().getInt(TYPE_ID)
                : Integer.MAX_VALUE;
    }

    public static boolean hasSubtype(Place place) {
        return place.getAttributes().containsKey(SUBTYPE_ID);
    }

    public static boolean hasType(Place place) {
        return place.getAttributes().containsKey(TYPE_ID);
    }

    public static void setSubtype(Place place, int subType) {
        place.getAttributes().putInt(SUBTYPE_ID, subType);
    }

    public static void setType(Place place, int typeID) {
        place.getAttributes().putInt(TYPE_ID, typeID);
    }
}
