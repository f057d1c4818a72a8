/*
 * Reads and writes a waypoint index in a Place's attribute bundle under one key, with 65535
 * meaning no index.
 */
package com.garmin.android.gal.objs;

import com.garmin.android.framework.util.location.Place;

public class UdbDataAttribute
{
    public static final int INV_UDB_WPT_IDX = 65535;
    public static final String UDB_WPT_IDX = "udb_wpt_idx";

    public static int getUdbWptIdx(Place place)
    {
        return place.getAttributes().getInt(UDB_WPT_IDX, INV_UDB_WPT_IDX);
    }

    public static boolean hasUdbWptIdx(Place place)
    {
        return place.getAttributes().containsKey(UDB_WPT_IDX);
    }

    public static boolean hasValidUdbWptIdx(Place place)
    {
        // A stored value of 65535 makes hasUdbWptIdx true but this method false, because one
        // checks for the key and the other checks the value.
        return getUdbWptIdx(place) != INV_UDB_WPT_IDX;
    }

    public static void setUdbWptIdx(Place place, int index)
    {
        place.getAttributes().putInt(UDB_WPT_IDX, index);
    }
}
