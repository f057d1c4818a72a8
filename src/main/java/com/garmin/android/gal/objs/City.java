/*
 * A CSC search result that reports type code 1002 instead of 1008 and prints its name in toString.
 * Parceling and all name lookups are inherited unchanged.
 */
package com.garmin.android.gal.objs;

import android.os.Parcel;
import android.os.Parcelable;

import gal.parcel.GalObjectCreator;

public class City extends CSC {

    public static Parcelable.Creator<City> CREATOR = new GalObjectCreator(City.class);
    
    public City() {
        super();
    }

    public City(Parcel p) {
        super(p);
    }

    public int getType() {
        return 1002;
    }
 
    protected void readObjectBody(Parcel p) {
        super.readObjectBody(p);
    }

    public String toString() {
        return "City { mCity: " + getName() + " }";
    }

    protected void writeObjectBody(Parcel p, int flags) {
        super.writeObjectBody(p, flags);
    }
}
