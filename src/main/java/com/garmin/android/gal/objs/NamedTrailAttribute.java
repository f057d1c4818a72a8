/*
 * Static helpers that read, test and write named-trail values on a Place's attributes: an id, a
 * color, a difficulty, a description and four bounding-box coordinates, each under its own string
 * key. Every value has a has-method that checks key presence, a getter and a setter, and the
 * description is the only string. Getters pass straight to getInt or getString with no fallback,
 * so callers pair them with the matching has-method.
 */
package com.garmin.android.gal.objs;

import com.garmin.android.framework.util.location.Place;

public class NamedTrailAttribute {
    /**
     * The four box keys are written with putInt and read with getInt, so each set and get pair
     * must use the same key.
     */
    public static final String NAMEDTRAIL_BBOX_NEC_LAT = "namedtrail_bbox_nec_lat";
    public static final String NAMEDTRAIL_BBOX_NEC_LON = "namedtrail_bbox_nec_lon";
    public static final String NAMEDTRAIL_BBOX_SWC_LAT = "namedtrail_bbox_swc_lat";
    public static final String NAMEDTRAIL_BBOX_SWC_LON = "namedtrail_bbox_swc_lon";
    public static final String NAMEDTRAIL_COLOR = "namedtrail_color";
    public static final String NAMEDTRAIL_DESC = "namedtrail_desc";
    public static final String NAMEDTRAIL_DIFFICULT = "namedtrail_difficult";
    public static final String NAMEDTRAIL_ID = "namedtrail_id";

    /**
     * Unlike MdbTypeSubtypeAttribute, no default is supplied here: the result for a missing key is
     * whatever getInt returns, so check hasTrailBboxNecLat first.
     */
    public static int getTrailBboxNecLat(Place place) {
        return place.getAttributes().getInt(NAMEDTRAIL_BBOX_NEC_LAT);
    }

    public static int getTrailBboxNecLon(Place place) {
        return place.getAttributes().getInt(NAMEDTRAIL_BBOX_NEC_LON);
    }

    public static int getTrailBboxSwcLat(Place place) {
        return place.getAttributes().getInt(NAMEDTRAIL_BBOX_SWC_LAT);
    }

    public static int getTrailBboxSwcLon(Place place) {
        return place.getAttributes().getInt(NAMEDTRAIL_BBOX_SWC_LON);
    }

    public static int getTrailColor(Place place) {
        return place.getAttributes().getInt(NAMEDTRAIL_COLOR);
    }

    /**
     * Reads with getString, matching the putString in setTrailBboxDesc.
     */
    public static String getTrailDesc(Place place) {
        return place.getAttributes().getString(NAMEDTRAIL_DESC);
    }

    public static int getTrailDifficult(Place place) {
        return place.getAttributes().getInt(NAMEDTRAIL_DIFFICULT);
    }

    public static int getTrailId(Place place) {
        return place.getAttributes().getInt(NAMEDTRAIL_ID);
    }

    /**
     * Presence tests look only at the key, not at the type of the stored value.
     */
    public static boolean hasTrailBboxNecLat(Place place) {
        return place.getAttributes().containsKey(NAMEDTRAIL_BBOX_NEC_LAT);
    }

    public static boolean hasTrailBboxNecLon(Place place) {
        return place.getAttributes().containsKey(NAMEDTRAIL_BBOX_NEC_LON);
    }

    public static boolean hasTrailBboxSwcLat(Place place) {
        return place.getAttributes().containsKey(NAMEDTRAIL_BBOX_SWC_LAT);
    }

    public static boolean hasTrailBboxSwcLon(Place place) {
        return place.getAttributes().containsKey(NAMEDTRAIL_BBOX_SWC_LON);
    }

    public static boolean hasTrailColor(Place place) {
        return place.getAttributes().containsKey(NAMEDTRAIL_COLOR);
    }

    public static boolean hasTrailDesc(Place place) {
        return place.getAttributes().containsKey(NAMEDTRAIL_DESC);
    }

    public static boolean hasTrailDifficult(Place place) {
        return place.getAttributes().containsKey(NAMEDTRAIL_DIFFICULT);
    }

    public static boolean hasTrailId(Place place) {
        return place.getAttributes().containsKey(NAMEDTRAIL_ID);
    }

    /**
     * Despite Bbox in its name, this writes the description key that getTrailDesc and hasTrailDesc
     * read.
     */
    public static void setTrailBboxDesc(Place place, String desc) {
        place.getAttributes().putString(NAMEDTRAIL_DESC, desc);
    }

    /**
     * The four box setters are independent, so a place can hold only some of the corners, and each
     * has-method reports only its own key.
     */
    public static void setTrailBboxNecLat(Place place, int bboxNecLat) {
        place.getAttributes().putInt(NAMEDTRAIL_BBOX_NEC_LAT, bboxNecLat);
    }

    public static void setTrailBboxNecLon(Place place, int bboxNecLon) {
        place.getAttributes().putInt(NAMEDTRAIL_BBOX_NEC_LON, bboxNecLon);
    }

    public static void setTrailBboxSwcLat(Place place, int bboxSwcLat) {
        place.getAttributes().putInt(NAMEDTRAIL_BBOX_SWC_LAT, bboxSwcLat);
    }

    public static void setTrailBboxSwcLon(Place place, int bboxSwcLon) {
        place.getAttributes().putInt(NAMEDTRAIL_BBOX_SWC_LON, bboxSwcLon);
    }

    public static void setTrailColor(Place place, int trailColor) {
        place.getAttributes().putInt(NAMEDTRAIL_COLOR, trailColor);
    }

    public static void setTrailDifficult(Place place, int trailDifficult) {
        place.getAttributes().putInt(NAMEDTRAIL_DIFFICULT, trailDifficult);
    }

    public static void setTrailId(Place place, int trailId) {
        place.getAttributes().putInt(NAMEDTRAIL_ID, trailId);
    }
}
