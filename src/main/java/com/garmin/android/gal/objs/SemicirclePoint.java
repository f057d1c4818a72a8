/*
 * Stores a position as two integer semicircle values under GAL type 103, with getters that convert
 * each value to degrees through SemiCircleConverter. The parcel body is latitude then longitude,
 * and readObjectBody reads them back in that order. The parcel constructor passes the parcel to
 * the superclass rather than setting fields itself.
 */
package com.garmin.android.gal.objs;

import android.os.Parcel;
import android.os.Parcelable;

import geo.SemiCircleConverter;

import gal.parcel.GalObjectCreator;

public class SemicirclePoint extends GalSerializerObject {

		  
		    protected int mLat;
		    protected int mLon;
	
		    /**
		     * Default constructor
		     */
		    public SemicirclePoint()
		    {
		        super(103);
		        mLat = 0;
		        mLon = 0;
		    }
	
		    /**
		     * Constructor.
		     * 
		     * @param latitude The latitude (in semi-circles)
		     * @param longitude The longitude (in semi-circles)
		     */
		    public SemicirclePoint(int latitude, int longitude)
		    {
		        super(103);
		        mLat = latitude;
		        mLon = longitude;
		    }

			/**
		     * Constructor with a Parcel input.
		     * 
		     * @param in The parcel to read object data from.
		     */
		    public SemicirclePoint(Parcel in) {
		        super(103, in);
			}
		    

		    @Override
		    public boolean equals(Object other) {
		        if (other == null) {
		            return false;
		        }
		        if (!(other instanceof SemicirclePoint)) {
		            return false;
		        }
		        
		        SemicirclePoint pos = (SemicirclePoint)other;
		        // Equality looks only at the two coordinates, not at the type number.
		        return ((mLat == pos.mLat) && (mLon == pos.mLon));
		    }


		    public int getLat() {
		    	return mLat;
		    }
		    
		    public double getLatInDegrees()
		    {
		        // The stored int is left unchanged; the conversion runs again on each call.
		        return SemiCircleConverter.semicirclesToDegrees(mLat);
		    }
		    
		    public int getLon() {
		    	return mLon;
		    }
		    
		    public double getLonInDegrees()
		    {
		        return SemiCircleConverter.semicirclesToDegrees(mLon);
		    }
		    
			@Override
		    protected void readObjectBody(Parcel in)
		    {
				mLat = in.readInt();
				mLon = in.readInt();
		    }
	
		    public void setLat(int latitude) {
		    	mLat = latitude;
		    }
	
		    
		    public void setLon(int longitude) {
		    	mLon = longitude;
		    }
		    
		    
			@Override
		    protected void writeObjectBody(Parcel out, int flags) {
				
				// Write order must match readObjectBody: latitude first, then longitude, each as
				// one int.
				out.writeInt(mLat);
				out.writeInt(mLon);
			}
			
			
		    public static final Parcelable.Creator<SemicirclePoint> CREATOR = new  GalObjectCreator(SemicirclePoint.class);

     
}
