package com.garmin.android.gal.objs;

import android.os.Parcel;
import android.os.Parcelable;

import gal.parcel.GalObjectCreator;

/**
 * Feature Class: Represents The information for pressure reading.
 */
public class PressureInfoPoint extends GalObject
{
    /**
    * Empty constructor
    */
    public PressureInfoPoint()
    {
 
        // Both this and the Parcel constructor use this type code; equals compares it.
        super( 51005 );
 
        mTime = 0l;
        // Default pressure before any reading. equals uses ==, so two unset points are equal,
        // while a NaN pressure equals nothing, itself included.
        mPressure = 9.9e24f;
    }

    /** 
    * Standard constructor to deserialize an object from a Parcel.
    * 
    * @param parcel
    */
    public PressureInfoPoint( Parcel parcel )
    {
        super( 51005, parcel);
    }

    /**
     * Lets a subclass deserialize under its own type code; equals then tells them apart by
     * mGalType.
     */
    public PressureInfoPoint(int galType, Parcel parcel) {
        super( galType, parcel);
    }
    
    public PressureInfoPoint(long time, float value) {
        // this() sets the type code and defaults before both values are overwritten.
        this();
        this.mTime = time;
        this.mPressure = value;
    }

    /* (non-Javadoc)
    * @see android.os.Parcelable.Creator
    */
    public static Parcelable.Creator<PressureInfoPoint> CREATOR = new GalObjectCreator<PressureInfoPoint>(PressureInfoPoint.class);

    /* (non-Javadoc)
     * @see com.garmin.android.gal.objs.GalObject#equals( Object o )
     */
    @Override
    public boolean equals( Object o )
    {
        if( o == null )
        {
            return false;
        }
        
        if( !(o instanceof PressureInfoPoint) )
        {
            return false;
        }
        
        PressureInfoPoint obj = (PressureInfoPoint)o;
        
        //match type first and then check all members
        return ( this.mGalType == obj.mGalType
                    && mPressure == obj.mPressure
                    && mTime == obj.mTime );
    }

    /* (non-Javadoc)
    * @see android.os.Parcelable
    */
    @Override
    protected void readObjectBody( Parcel source )
    {
        // Time then pressure: the same order as writeObjectBody.
        mTime = source.readLong();
        mPressure = source.readFloat();
    }

    /**
     * Access the value of Pressure
     * 
     * @return float. The value of Pressure
     */
    public float getPressure()
    {
        return mPressure;
    }

    /**
     * Access the value of Time
     * 
     * @return long. The value of Time
     */
    public long getTime()
    {
        return mTime;
    }

    /* (non-Javadoc)
    * @see com.garmin.android.gal.objs.GalObject#writeObjectBody(Parcel, int)
    */
    @Override
    protected void writeObjectBody( Parcel dest, int flags )
    {
        dest.writeLong( mTime );
        dest.writeFloat( mPressure );
    }

    /**
     * Modify the value of Pressure
     * 
     * @param value : float. The new value of Pressure to assign
     */
    public void setPressure( float value )
    {
        mPressure = value;
    }

    /**
     * Modify the value of Time
     * 
     * @param value : long. The new value of Time to assign
     */
    public void setTime( long value )
    {
        mTime = value;
    }

    private long mTime;
    private float mPressure;
}
