/*
 * A search result for a city, state, postal code or country region. It reads names from the
 * address returned by PlaceAddressHelper and reads flags from the attribute Bundle. getRegionType
 * chooses which name getDisplayName returns. toCityStateCountryStrings flattens the result into a
 * CityStateCountryStrings of city or state type. The parcel methods only defer to SearchResult, so
 * mSearchAll is not carried across a Parcel.
 */
package com.garmin.android.gal.objs;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import gal.parcel.GalObjectCreator;

import placeutil.PlaceAddressHelper;

/**
 * City, state or country search result. Names come from the Address and flags come from the
 * attribute Bundle, each read on every call.
 */
public class CSC extends SearchResult {
    /**
     * Values stored under "csc_region_type" and switched on by getDisplayName.
     */
    public static final int CITY_REGION = 0;
    public static final int COUNTRY_REGION = 1;
    public static final int POSTAL_CODE_REGION = 2;
    public static final int STATE_REGION = 3;

    public static Parcelable.Creator<CSC> CREATOR = new GalObjectCreator(CSC.class);

    boolean mSearchAll = false;

    public CSC() {
        // This constructor is needed by child objects
    }
    
    public CSC(Parcel p) {
        super(p);
    }

    private String getStateName() {
        return PlaceAddressHelper.getAddress(this).getAdminArea();
    }

    /**
     * Adds the state only when both parts are non-empty. "Springfield" and "IL" give "Springfield,
     * IL", while an empty state leaves the city alone. Throws if either name is null.
     */
    public String getCityName() {
        String city = getName();
        String state = getStateName();
        if (city.length() > 0 && state.length() > 0) {
            city = city + ", " + state;
        }
        return city;
    }

    public String getCountry() {
        return PlaceAddressHelper.getAddress(this).getCountryName();
    }

    public String getDisplayName() {
        // A missing region type counts as CITY_REGION through getInt's default.
        switch (getRegionType()) {
            case CITY_REGION:
                return getCityName();

            case COUNTRY_REGION:
                return getCountry();

            case POSTAL_CODE_REGION:
                return "<Postcal Code>";

            case STATE_REGION:
                return getFullStateName();

            default:
                return "<Invalid Region Type>";
        }
    }

    public String getFullStateName() {
        Bundle extras = PlaceAddressHelper.getAddress(this).getExtras();
        // Returns an empty string when "full_state" is absent from the extras.
        return extras.getString("full_state", "");
    }

    public int getRegionType() {
        Bundle attrs = this.getAttributes();
        return attrs.getInt("csc_region_type", CITY_REGION);
    }

    public int getType() {
        // Type code 1008. City overrides it.
        return 1008;
    }

    public boolean hasExtendedPostalCodes() {
        return getAttributes().getBoolean("have_extended_postal_codes", false);
    }

    public boolean isPostalCodeReversed() {
        return getAttributes().getBoolean("reverse_postal_code", false);
    }

    public boolean isSearchAll() {
        return mSearchAll;
    }

    public boolean isState() {
        return getAttributes().getBoolean("is_state", false);
    }

    public boolean isStreetNameFirst() {
        return getAttributes().getBoolean("street_name_first", false);
    }

    protected void readObjectBody(Parcel p) {
        super.readObjectBody(p);
    }

    public void setSearchAll(boolean searchAll) {
        this.mSearchAll = searchAll;
    }

    public CityStateCountryStrings toCityStateCountryStrings() {
        String postalCode = "";
        int type = CityStateCountryStrings.TYPE_CITY;
        String city;

        // A state result leaves the city empty and switches the type to TYPE_STATE. Otherwise the
        // result's name is used as the city.
        if (isState()) {
            type = CityStateCountryStrings.TYPE_STATE;
            city = "";
        } else {
            city = getName();
        }
        // The full state name and the admin-area code fill the long and short state fields. The
        // postal code and country code stay empty.
        String state = getFullStateName();
        String stateCode = getStateName();
        String country = getCountry();
        String countryCode = "";

        return new CityStateCountryStrings(city, postalCode, state, stateCode, country, countryCode,
                type);
    }

    protected void writeObjectBody(Parcel p, int flags) {
        super.writeObjectBody(p, flags);
    }
}
