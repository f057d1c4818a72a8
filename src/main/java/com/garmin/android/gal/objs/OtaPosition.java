package com.garmin.android.gal.objs;

import android.os.Parcel;
import android.os.Parcelable;

import gal.parcel.GalObjectCreator;

/*******************************************************************************************
 * Description:		OtaPosition object class
 ******************************************************************************************/
public class OtaPosition extends GalObject
{
    /**
     * Required for the Parcelable interface
     */
    public static Parcelable.Creator<OtaPosition> CREATOR = new GalObjectCreator<OtaPosition>(OtaPosition.class);

    /**
     * Stored as ints. equals, hashCode, toString and the parcel form all use exactly these two
     * fields.
     */
    private int lat;
    private int lon;

    /**
     * Constructor, Used to re-create the object from a Parcel.
     * @param source Parcel to read object from
     */
    public OtaPosition( Parcel source )
    {
        super(300003, source);
    }

    /**
     * Default. Initializes position to (0, 0)
     */
    public OtaPosition()
    {
        super(300003);
        lat = 0;
        lon = 0;
    }

    /**
     * Compare existing position with that passed
     * @param lat Latitude
     * @param lon Longitude
     * @return If positions are identical
     */
    public boolean equals( int lat, int lon )
    {
        // Compares coordinates only, unlike equals(Object), which also checks the type id.
        return ( ( this.lat == lat ) && ( this.lon == lon ) );
    }

    /**
     * Create a new OtaPosition object from an existing one
     * @param pos Position to copy
     */
    public OtaPosition( OtaPosition pos )
    {
        // Copies the coordinates only. The type id is always 300003 and is not taken from pos.
        super(300003);
        lat = pos.lat;
        lon = pos.lon;
    }

    /**
     * Create a new OtaPosition from lat and lon values given
     * @param lat Latitude
     * @param lon Longitude
     */
    public OtaPosition( int lat, int lon )
    {
        super(300003);
        this.lat = lat;
        this.lon = lon;
    }

    /**
     * @see com.garmin.android.gal.objs.GalObject#describeContents()
     */
    @Override
    public int describeContents()
    {
        // 0 means the parcel form holds no file descriptors.
        return 0;
    }

    /* (non-Javadoc)
     * @see com.garmin.android.gal.objs.GalObject#equals()
     */
    @Override
    public boolean equals( Object o )
    {
	    if ( null == o )
	    {
            return false;
	    }

	    if( !( o instanceof OtaPosition ) )
	    {
            return false;
	    }

        OtaPosition pos = (OtaPosition)o;
        return ( mGalType == pos.mGalType && lat == pos.lat && lon == pos.lon );
    }

    /**
     * Update the value of this position
     * @param pos The new position value
     */
    public void set( OtaPosition pos )
    {
        // Changes the coordinates only; pos must be non-null.
        lat = pos.lat;
        lon = pos.lon;
    }

    /**
     * Update the value of this position
     * @param lat In Lat
     * @param lon In Lon
     */
    public void set( int lat, int lon )
    {
        this.lat = lat;
        this.lon = lon;
    }

    /* (non-Javadoc)
     * @see com.garmin.android.gal.objs.GalObject#hashCode()
     */
    @Override
    public int hashCode()
    {
        // The hash uses only lat and lon, which objects equal under equals(Object) always share.
        // Example: (1, 2) gives 31 * (31 * 1 + 1) + 2 = 994. Overflow simply wraps.
        final int prime = 31;
        int result = 1;
        result = prime * result + lat;
        result = prime * result + lon;
        return result;
    }

	/* (non-Javadoc)
	* @see com.garmin.android.gal.objs.GalObject#readObjectBody(android.os.Parcel)
	*/
    @Override
    public void readObjectBody( Parcel source )
    {
        // lat is read before lon, matching writeObjectBody.
        lat = source.readInt();
        lon = source.readInt();
    }

	/* (non-Javadoc)
	 * @see com.garmin.android.gal.objs.GalObject#toString()
	 */
    @Override
    public String toString()
    {
        return "(" + lat + ", " + lon + ")";
    }

	/* (non-Javadoc)
	 * @see com.garmin.android.gal.objs.GalObject#writeObjectBody(android.os.Parcel, int)
	 */
    @Override
    public void writeObjectBody( Parcel dest, int flags )
    {
        dest.writeInt( lat );
        dest.writeInt( lon );
    }

}
