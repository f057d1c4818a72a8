package com.garmin.android.gal.objs;

import android.os.Parcel;
import android.os.Parcelable;

import gal.parcel.GalObjectCreator;

/**
 * DistanceBearingDisplayInfo is a container for a distance and bearing together with their display strings.
 */
public class DistanceBearingDisplayInfo extends GalObject {

    public static Parcelable.Creator<DistanceBearingDisplayInfo> CREATOR = 
        new GalObjectCreator(DistanceBearingDisplayInfo.class);

    public float mDistance;
    public float mBearing;
    public String mDistanceString;
    public String mBearingString;

    /**
     * Creates and initializes a DistanceBearingDisplayInfo object.  
     */ 
    public DistanceBearingDisplayInfo() {
        super(1300);
        // 9.9e24f is the default for both floats until real values are set. The strings start
        // empty rather than null.
        mDistance = 9.9e24f;
        mBearing = 9.9e24f;
        mDistanceString = "";
        mBearingString = "";
    }
    
    /**
     * Creates a DistanceBearingDisplayInfo object reconstructed from the Parcel object. The Parcel
     * contains the distance and bearing.
     * 
     * @param source Parcel object containing reconstruction data for bearing/distance values.
     */
    public DistanceBearingDisplayInfo(Parcel source) {
        super(1300, source);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof DistanceBearingDisplayInfo)) {
            return false;
        }
        DistanceBearingDisplayInfo p = (DistanceBearingDisplayInfo)obj;
        // Floats are compared with ==, so a NaN field never equals anything. Both strings must be
        // non-null on this side.
        return ( mGalType == p.mGalType && 
                 mBearing == p.mBearing &&
                 mBearingString.equals(p.mBearingString) && 
                 mDistance == p.mDistance &&
                 mDistanceString.equals(p.mDistanceString) );
    }

    @Override
    protected void readObjectBody(Parcel source) {
        // Read order must mirror writeObjectBody: distance, bearing, distance string, bearing
        // string.
        mDistance = source.readFloat();
        mBearing = source.readFloat();
        mDistanceString = source.readString();
        mBearingString = source.readString();
    }

    @Override
    protected void writeObjectBody(Parcel dest, int flags) {
        dest.writeFloat(mDistance);
        dest.writeFloat(mBearing);
        dest.writeString(mDistanceString);
        dest.writeString(mBearingString);
    }

}
