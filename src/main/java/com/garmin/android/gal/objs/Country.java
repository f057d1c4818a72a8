package com.garmin.android.gal.objs;

import android.os.Parcel;
import android.os.Parcelable;

import gal.parcel.GalObjectCreator;

/**
 * Country class used with other GAL system objects.
 * Country is derived directly from the CSC objects.
 */
public class Country extends CSC {

    public static Parcelable.Creator<Country> CREATOR = new GalObjectCreator(Country.class);

    /**
     * Creates a new Country instance. 
     */
    public Country() {
        super();
    }

    /**
     * Creates a new Country instance from an existing Parcel object. Used by the GalObjectCreator.
     * 
     * @param source Parcel object from which to reconstruct the Country object. 
     */
    public Country(Parcel source) {
        super(source);
    }

    @Override
    public int getType() {
        // GAL type code for Country; it differs from other CSC subclasses such as
        // ExtendedPostalCode (1009).
        return 1004;
    }

    public boolean hasStates() {
        // Reads the same flag as isState(); a Country keeps no separate state information.
        return isState();
    }

    @Override
    protected void readObjectBody(Parcel source) {
        // Country adds no fields, so its Parcel body is exactly the CSC body. A field added here
        // must be written and read in the same order in both overrides.
        super.readObjectBody(source);
    }

    @Override
    public String toString() {
        return "Country { mCountryName: " + getName() + " }";
    }

    @Override
    protected void writeObjectBody(Parcel parcel, int flags) {
        super.writeObjectBody(parcel, flags);
    }
}
