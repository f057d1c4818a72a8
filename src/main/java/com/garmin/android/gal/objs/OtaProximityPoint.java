package com.garmin.android.gal.objs;

import android.os.Parcel;
import android.os.Parcelable;

import gal.parcel.GalObjectCreator;

/*******************************************************************************************
 * Description:		Proximity point object class.  Used as part of a route object.
 ******************************************************************************************/
public class OtaProximityPoint extends GalObject
{
    /**
     * Required for the Parcelable interface
     */
    public static Parcelable.Creator<OtaProximityPoint> CREATOR = new GalObjectCreator<OtaProximityPoint>(OtaProximityPoint.class);
    
    /**
     * Constructor, used to re-create the object from a Parcel.
     * 
     * @param source		The Parcel to read this object from.
     */
    public OtaProximityPoint(Parcel source)
    {
        super(300002, source);
    }

    /**
     * Default Constructor
     */
    public OtaProximityPoint()
    {
        // Every field starts at -1, so a default point does not sit at (0, 0).
        super(300002);
        mType = -1;
        mLatitude = -1;
        mLongitude = -1;
    }

    /**
     * @see com.garmin.android.gal.objs.GalObject#equals(Object)
     */
    @Override
    public boolean equals(Object o)
    {
        if (null == o)
        {
            return false;
        }
        if(!(o instanceof OtaProximityPoint))
        {
            return false;
        }
        // Compares the type id, both coordinates and the point type.
        OtaProximityPoint pt = (OtaProximityPoint)o;
        return 
            mGalType == pt.mGalType
            && mLatitude==pt.mLatitude
            && mLongitude==pt.mLongitude
            && mType==pt.mType;
    }

    /**
     * @return mLatitude, the latitude for the point
     */
    public int getLatitude()
    {
        return mLatitude;
    }

    /**
     * @return mLongitude, the longitude for the point
     */
    public int getLongitude()
    {
        return mLongitude;
    }

    /**
     * @return The proximity point type
     */
    public short getPointType()
    {
        return mType;
    }

    @Override
    protected void readObjectBody(Parcel source)
    {
        mLatitude = source.readInt();
        mLongitude = source.readInt();
        // The type travels as a full int but is kept as a short. The cast keeps the low 16 bits,
        // so 0x10001 comes back as 1 and 0xFFFF as -1.
        mType = (short)source.readInt();
    }

    @Override
    protected void writeObjectBody(Parcel dest, int flags)
    {
        dest.writeInt(mLatitude);
        dest.writeInt(mLongitude);
        // Widened back to int, so the parcel form stays three ints: latitude, longitude, type.
        dest.writeInt(mType);
    }
    
    /**
     * Member variables
     */
    private int mLatitude;
    private int mLongitude;
    private short mType;
}
