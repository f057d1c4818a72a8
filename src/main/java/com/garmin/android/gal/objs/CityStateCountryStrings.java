/*
 * A flat set of city, postal code, state and country strings with their abbreviations, carried as
 * a search result. mType chooses which strings getName and getAbbv return. The default
 * constructor's -1 falls into their invalid branch. Parceling writes six strings and then the
 * type, and readObjectBody reads them back in the same order.
 */
package com.garmin.android.gal.objs;

import android.os.Parcel;
import android.os.Parcelable;

import gal.parcel.GalObjectCreator;

public class CityStateCountryStrings extends SearchResult {

    public static final int TYPE_CITY = 0;
    public static final int TYPE_POSTAL_CODE = 1;
    public static final int TYPE_STATE = 2;
    public static final int TYPE_COUNTRY = 3;
    
    public static Parcelable.Creator<CityStateCountryStrings> CREATOR = new GalObjectCreator(CityStateCountryStrings.class);
    
    public String mCity;
    public String mPostalCode;
    public String mState;
    public String mStateAbbv;
    public String mCountry;
    public String mCountryAbbv;
    public int mType; // TYPE_CITY, TYPE_STATE, etc...
    
    public CityStateCountryStrings() {
        super();
        mCity = "";
        mPostalCode = "";
        mState = "";
        mStateAbbv = "";
        mCountry = "";
        mCountryAbbv = "";
        // -1 matches no TYPE_* constant, so getName and getAbbv return the invalid marker until a
        // type is set.
        mType = -1;
    }
    
    public CityStateCountryStrings(String city,
                                   String postalCode,
                                   String state,
                                   String stateAbbv,
                                   String country,
                                   String countryAbbv,
                                   int type ) {
        super();
        mCity = city;
        mPostalCode = postalCode;
        mState = state;
        mStateAbbv = stateAbbv;
        mCountry = country;
        mCountryAbbv = countryAbbv;
        mType = type;
    }

    public CityStateCountryStrings(Parcel p) {
        super(p);
    }

    /**
     * For a city the abbreviation is the city name itself. A postal code returns itself, and
     * states and countries return their abbreviation fields.
     */
    public String getAbbv() {
        switch (mType) {
        case TYPE_CITY:         return mCity;
        case TYPE_POSTAL_CODE:  return mPostalCode;
        case TYPE_STATE:        return mStateAbbv;
        case TYPE_COUNTRY:      return mCountryAbbv;
        default:                return "<Invalid CityStateCountryStrings>";
        }
    }
    
    public int getCityStateCountryType() {
        return mType;
    }
    
    public String getName() {
        switch (mType) {
        // Joins the city and the state abbreviation: "Springfield" and "IL" give "Springfield,
        // IL". The comma is added even when the abbreviation is empty.
        case TYPE_CITY:         return mCity + ", " + mStateAbbv;
        case TYPE_POSTAL_CODE:  return mPostalCode;
        // A state is shown as the full state name followed by the country abbreviation.
        case TYPE_STATE:        return mState + ", " + mCountryAbbv;
        case TYPE_COUNTRY:      return mCountry;
        default:                return "<Invalid CityStateCountryStrings>";
        }
    }

    public int getType() {
        // Type code 100100, separate from the TYPE_* values held in mType.
        return 100100;
    }

    protected void readObjectBody(Parcel p) {
        // Reads the fields in the exact order writeObjectBody writes them. Changing one side alone
        // shifts every later field.
        mCity = p.readString();
        mPostalCode = p.readString();
        mState = p.readString();
        mStateAbbv = p.readString();
        mCountry = p.readString();
        mCountryAbbv = p.readString();
        mType = p.readInt();
    }

    protected void writeObjectBody(Parcel p, int flags) {
        p.writeString(mCity);
        p.writeString(mPostalCode);
        p.writeString(mState);
        p.writeString(mStateAbbv);
        p.writeString(mCountry);
        p.writeString(mCountryAbbv);
        p.writeInt(mType);
    }
}
