package com.garmin.android.gal.objs;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import geo.SemiCircleConverter;

import gal.parcel.GalObjectCreator;

/**
 * A point, represented in semi-circles, on the surface of the Earth.
 */
public class SemiCirclePosition extends GalObject {

	private int mLat;
    private int mLon;
    
    /**
     * Default constructor
     */
    public SemiCirclePosition()
    {
        super(100);
        mLat = 0;
        mLon = 0;
    }

    /**
     * Constructor.
     * 
     * @param latitude The latitude (in semi-circles)
     * @param longitude The longitude (in semi-circles)
     */
    public SemiCirclePosition(int latitude, int longitude)
    {
        super(100);
        mLat = latitude;
        mLon = longitude;
    }

	/**
     * Constructor with a Parcel input.
     * 
     * @param in The parcel to read object data from.
     */
    public SemiCirclePosition(Parcel in) {
        super(100, in);
	}

    /**
     * Constructor with a Location object.
     * 
     * @param in The Location object to read position data from.
     */
    public SemiCirclePosition(Location in) {
        super(100);
    	// Only latitude and longitude are taken from the Location; altitude, time and its other
    	// fields are dropped.
    	this.mLat = SemiCircleConverter.degreesToSemicircles(in.getLatitude());
    	this.mLon = SemiCircleConverter.degreesToSemicircles(in.getLongitude());
   }

    /**
     * Constructor with double latitude/longitude values.
     * 
     * @param latitude The latitude (in degrees)
     * @param longitude The longitude (in degrees)
     */
    public SemiCirclePosition( double latitude, double longitude ) {
        super(100);
    	this.mLat = SemiCircleConverter.degreesToSemicircles(latitude);
    	this.mLon = SemiCircleConverter.degreesToSemicircles(longitude);
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        if (!(other instanceof SemiCirclePosition)) {
            return false;
        }
        
        SemiCirclePosition pos = (SemiCirclePosition)other;
        // Compares the raw semicircle ints only, so positions built from degrees that round to the
        // same ints are equal.
        return ((mLat == pos.mLat) && (mLon == pos.mLon));
    }
    
    public int getLatitude() {
    	return mLat;
    }
    
    public int getLongitude() {
    	return mLon;
    }

	@Override
    protected void readObjectBody(Parcel in)
    {
		// Latitude first, then longitude, matching writeObjectBody.
		mLat = in.readInt();
		mLon = in.readInt();
    }

    public void setLatitude(int latitude) {
    	mLat = latitude;
    }

    public void setLongitude(int longitude) {
    	mLon = longitude;
    }
    
    public Location toLocation() {
    	// The empty provider string gives a Location with no provider name; only latitude and
    	// longitude are set.
    	Location location = new Location("");
    	location.setLatitude(SemiCircleConverter.semicirclesToDegrees(mLat));
    	location.setLongitude(SemiCircleConverter.semicirclesToDegrees(mLon));
    	return location;
    }
    
    @Override
	public String toString() {
    	// Prints the raw semicircle integers, not degrees.
    	return "SemiCirclePosition { " + this.mLat + ", " + this.mLon + "}";
    }
    
	@Override
    protected void writeObjectBody(Parcel out, int flags) {
		out.writeInt(mLat);
		out.writeInt(mLon);
	}
	
	
    public static Parcelable.Creator<SemiCirclePosition> CREATOR = new GalObjectCreator(SemiCirclePosition.class);
}
