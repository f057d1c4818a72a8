package com.garmin.android.gal.objs;

import android.os.Parcel;
import android.os.Parcelable;

import gal.parcel.GalObjectCreator;

/**
 * ElevationInfoPoint is a container for elevation data that describes a specific point along the route.
 */
public class ElevationInfoPoint extends GalObject {

    public static Parcelable.Creator<ElevationInfoPoint> CREATOR = new GalObjectCreator(ElevationInfoPoint.class);
    private long mTime;
    private float mDistance;
    private float mElevation;
    private int mLatitude;
    private int mLongitude;

    /**
     * Creates and initializes a new ElevationInfoPoint object.  
     */ 
    public ElevationInfoPoint() {
        // 51004 is this object's GAL type. Unset floats default to 9.9e24f, while time and
        // coordinates default to 0.
        super(51004);
        mTime = 0;
        mDistance = 9.9e24f;
        mElevation = 9.9e24f;
        mLatitude = 0;
        mLongitude = 0;
    }
    
    /**
     * Creates a ElevationInfoPoint object reconstruted from the Parcel object. 
     * 
     * @param source Parcel object containing reconstruction data for a ElevationInfoPoint.
     */
    public ElevationInfoPoint(Parcel source) {
        super(51004, source);
    }

    /**
     * Creates an object of the given GAL type reconstructed from the Parcel object.
     * 
     * @param type GAL type of the object.
     * @param source Parcel object containing reconstruction data for a ElevationInfoPoint.
     */
    public ElevationInfoPoint(int type, Parcel source) {
        // Lets a subclass reuse this Parcel body under its own GAL type.
        super(type, source);
    }

    /**
     * Initializes a new ElevationInfoPoint object with data for a specified point along the route, 
     * including the elevation, GPS position, and time to reach this point along the route.
     * 
     * @param time The time to reach this point along the route.
     * @param distance The distance to cover to reach this point along the route.
     * @param elevation The elevation of the point on the route.
     * @param latitude The GPS position of the point on the route (latitude).
     * @param longitude The GPS position of the point on the route (longitude).
     */
    public ElevationInfoPoint(long time, float distance, float elevation, int latitude, int longitude) {
        // this() sets the GAL type and defaults first; every field is then overwritten.
        this();
        mTime = time;
        mDistance = distance;
        mElevation = elevation;
        // Coordinates are kept as ints exactly as given, with no conversion or range check here.
        mLatitude = latitude;
        mLongitude = longitude;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof ElevationInfoPoint)) {
            return false;
        }
        ElevationInfoPoint p = (ElevationInfoPoint)obj;
        // The GAL type and all five fields must match. Floats use ==, so a NaN distance or
        // elevation never equals anything.
        return (mGalType == p.mGalType && mDistance == p.mDistance && mElevation == p.mElevation
                && mLatitude == p.mLatitude && mLongitude == p.mLongitude && mTime == p.mTime);
    }

    /**
     * Returns the distance of the route point.
     * 
     * @return The distance of the route point.
     */
    public float getDistance() {
        return mDistance;
    }

    /**
     * Returns the elevation of the route point.
     * 
     * @return The elevation of the route point.
     */
    public float getElevation() {
        return mElevation;
    }

    /**
     * Returns the GPS latitude position of the route point.
     * @return The GPS latitude position of the route point.
     */
    public int getLatitude() {
        return mLatitude;
    }

    /**
     * Returns the GPS longitude position of the route point.
     * 
     * @return The GPS longitude position of the route point.
     */
    public int getLongitude() {
        return mLongitude;
    }

    /**
     * Returns the time to reach the route point.
     * 
     * @return The time needed to reach the route point
     */
    public long getTime() {
        return mTime;
    }

    @Override
    protected void readObjectBody(Parcel source) {
        // The field order long, float, float, int, int must stay identical to writeObjectBody, or
        // every later value is read from the wrong offset.
        mTime = source.readLong();
        mDistance = source.readFloat();
        mElevation = source.readFloat();
        mLatitude = source.readInt();
        mLongitude = source.readInt();
    }

    /**
     * Assigns the distance of the corresponding GPS route point. 
     * @param distance The distance of the GPS route point.
     */
    public void setDistance(float distance) {
        mDistance = distance;
    }

    /**
     * Assigns the elevation of the corresponding route point.
     * 
     * @param elevation The elevation of the corresponding route point.
     */
    public void setElevation(float elevation) {
        mElevation = elevation;
    }

    /**
     * Assigns the latitude of the corresponding GPS route point. 
     * 
     * @param latitude The latitude of the GPS route point.
     */
    public void setLatitude(int latitude) {
        mLatitude = latitude;
    }

    /**
     * Assigns the longitude of the corresponding GPS route point. 
     * 
     * @param longitude The longitude of the GPS route point.
     */
    public void setLongitude(int longitude) {
        mLongitude = longitude;
    }

    /**
     *  Assigns the time to reach the corresponding GPS route point. 
     * 
     * @param time The time to the GPS route point.
     */
    public void setTime(long time) {
        mTime = time;
    }

    @Override
    protected void writeObjectBody(Parcel dest, int flags) {
        dest.writeLong(mTime);
        dest.writeFloat(mDistance);
        dest.writeFloat(mElevation);
        dest.writeInt(mLatitude);
        dest.writeInt(mLongitude);
    }

}
