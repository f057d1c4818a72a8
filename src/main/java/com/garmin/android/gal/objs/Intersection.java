package com.garmin.android.gal.objs;

import android.os.Parcel;
import android.os.Parcelable;

import gal.parcel.GalObjectCreator;
import placeutil.PlaceAddressHelper;

import java.util.ArrayList;

/**
 * Intersection is a search result made of up to five streets and their locality.
 */
public class Intersection extends SearchResult {

    private static final String PROP_LAT = "lat";

    private static final String PROP_LON = "lon";

    /**
     * The creator of Intersection.
     *
     * @see GalObject
     * @see android.os.Parcelable
     */
    public static Parcelable.Creator<Intersection> CREATOR = new GalObjectCreator(
            Intersection.class);

    /**
     * @param in The Parcel that contains the Intersection.
     */
    public Intersection(Parcel in) {
        super(in);
    }

    /**
     * Constructor of Intersection.
     */
    public Intersection() {
    }

    /**
     * Gets the city of this Intersection.
     *
     * @return The city of this Intersection.
     */
    public String getCity() {
        // Each address getter calls PlaceAddressHelper.getAddress again on every call; nothing is cached
        // in this class.
        return PlaceAddressHelper.getAddress(this).getLocality();
    }

    /**
     * Gets the post code of this Intersection.
     *
     * @return The post code of this Intersection.
     */
    public String getPostalCode() {
        return PlaceAddressHelper.getAddress(this).getPostalCode();
    }

    /**
     * Gets the state of this Intersection.
     *
     * @return The state of this Intersection.
     */
    public String getState() {
        return PlaceAddressHelper.getAddress(this).getAdminArea();
    }

    /**
     * Gets the first street of this Intersection.
     *
     * @return The first street of this Intersection.
     */
    public String getStreet1() {
        // Returns null, not an empty string, when the intersection has no streets.
        ArrayList<String> lines = getStreets();

        String line = null;

        if (lines.size() > 0) {
            line = lines.get(0);
        }

        return line;
    }

    /**
     * Gets the second street of this Intersection.
     *
     * @return The second street of this Intersection.
     */
    public String getStreet2() {
        // Null when fewer than two streets are known. Each getStreetN call goes through getStreets
        // again.
        ArrayList<String> lines = getStreets();

        String line = null;

        if (lines.size() > 1) {
            line = lines.get(1);
        }

        return line;
    }

    /**
     * Gets the third street of this Intersection.
     *
     * @return The third street of this Intersection.
     */
    public String getStreet3() {
        // Null unless at least three streets are present.
        ArrayList<String> lines = getStreets();

        String line = null;

        if (lines.size() > 2) {
            line = lines.get(2);
        }

        return line;
    }

    /**
     * Gets the 4th street of this Intersection.
     *
     * @return The 4th street of this Intersection.
     */
    public String getStreet4() {
        ArrayList<String> lines = getStreets();

        String line = null;

        if (lines.size() > 3) {
            line = lines.get(3);
        }

        return line;
    }

    /**
     * Gets the 5th street of this Intersection.
     *
     * @return The 5th street of this Intersection.
     */
    public String getStreet5() {
        ArrayList<String> lines = getStreets();

        String line = null;

        if (lines.size() > 4) {
            line = lines.get(4);
        }

        return line;
    }

    /**
     * Gets the streets of this Intersection in an array list.
     *
     * @return The streets of this Intersection in an array list.
     */
    public ArrayList<String> getStreets() {
        // The first five entries are also exposed by index through getStreet1 to getStreet5. Any
        // further entries are reachable only through this list.
        return PlaceAddressHelper.getStreets(this);
    }

    @Override
    public int getType() {
        // Constant for every Intersection, independent of its contents.
        return 1007;
    }

    @Override
    protected void readObjectBody(Parcel in) {
        // Adds no fields of its own, so the parceled form is exactly that of SearchResult.
        super.readObjectBody(in);
    }

    @Override
    protected void writeObjectBody(Parcel out, int flags) {
        super.writeObjectBody(out, flags);
    }
}
