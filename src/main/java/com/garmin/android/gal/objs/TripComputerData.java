package com.garmin.android.gal.objs;

import android.os.Parcel;
import android.os.Parcelable;

import gal.parcel.GalObjectCreator;

/**
 * The <code>TripComputerData</code> class provides access to trip computer data.
 */
public class TripComputerData extends GalObject 
{
    /**
     * Maximum Speed.
     */
    private float mMaxSpeed;
    
    /**
     * Average Moving Speed.
     */
    private float mMovingAverage;
    
    /**
     * Moving Time (seconds).
     */
    private long mMovingTime;
    
    /**
     * Stopped Time (seconds).
     */
    private long mStoppedTime;
    
    /**
     * Total Average Speed.
     */
    private float mTotalAverage;
    
    /**
     * Total Time (seconds).
     */
    private long mTotalTime;
    
    /**
     * Trip Distance.
     */
    private float mTripDistance;

    /**
     * Ascent Total.
     */
    private float mTripAscentTotal;
    
    /**
     * The ascent average.
     */
    private float mTripAscentAverage;
    
    /**
     * The ascent maximum.
     */
    private float mTripAscentMaximum;
    
    /**
     * The descent total.
     */
    private float mTripDescentTotal;
    
    /**
     * The descent average.
     */
    private float mTripDescentAverage;
    
    /**
     * The descent maximum.
     */
    private float mTripDescentMaximum;
    
    /**
     * The maximum elevation.
     */
    private float mTripElevationMaximum;
    
    /**
     * The minimum elevation.
     */
    private float mTripElevationMinimum;
    
    /**
     * Creates an empty TripComputerData instance.
     */
    public TripComputerData()
    {
        // All fifteen fields start at zero. The argument order must follow the main constructor,
        // where the three longs sit in the third, fourth and sixth places.
        this(0.0f, 0.0f, 0, 0, 0.0f, 0, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
    }

    /**
     * Creates a TripComputerData instance.
     * @param maxSpeed      The Maximum Speed.
     * @param movingAvg     The Average Moving Speed.
     * @param movingTime    The moving Time.
     * @param stoppedTime   The stopped Time.
     * @param totalAverage  The Average Speed.
     * @param totalTime     The total Time.
     * @param totalDistance The trip distance.
     * @param tripAscentTotal The Ascent Total.
     * @param tripAscentAverage The ascent average.
     * @param tripAscentMaximum The ascent maximum.
     * @param tripDescentTotal The descent total.
     * @param tripDescentAverage The descent average.
     * @param tripDescentMaximum The descent maximum.
     * @param tripElevationMaximum The maximum elevation.
     * @param tripElevationMinimum The minimum elevation.
     */
    public TripComputerData
    (
        float   maxSpeed, 
        float   movingAvg, 
        long    movingTime,
        long    stoppedTime,
        float   totalAverage,
        long    totalTime,
        float   totalDistance,
        float   tripAscentTotal,
        float   tripAscentAverage,
        float   tripAscentMaximum,
        float   tripDescentTotal,
        float   tripDescentAverage,
        float   tripDescentMaximum,
        float   tripElevationMaximum,
        float   tripElevationMinimum
    )
    {
        // 5000 is the GAL type id for this class; the Parcel constructor passes the same value.
        super(5000);
        
        mMaxSpeed           = maxSpeed;
        mMovingAverage      = movingAvg;
        mMovingTime         = movingTime;
        mStoppedTime        = stoppedTime;
        mTotalAverage       = totalAverage;
        mTotalTime          = totalTime;
        // The parameter totalDistance fills mTripDistance; every other parameter maps to the field
        // of the matching name.
        mTripDistance       = totalDistance;
        mTripAscentTotal    = tripAscentTotal;
        mTripAscentAverage  = tripAscentAverage;
        mTripAscentMaximum  = tripAscentMaximum;
        mTripDescentTotal   = tripDescentTotal;
        mTripDescentAverage = tripDescentAverage;
        mTripDescentMaximum = tripDescentMaximum;
        mTripElevationMaximum = tripElevationMaximum;
        mTripElevationMinimum = tripElevationMinimum;
    }
    
    /**
     * Creates a TripComputerData from a Parcel.
     */
    public TripComputerData(Parcel parcel)
    {
        // Only the type id is given here; this constructor does not set any trip field itself, and
        // readObjectBody is where they are read from a parcel.
        super(5000, parcel);
    }

    /** {@inheritDoc} */
    @Override
    public boolean equals(Object obj)
    {
        if (obj == null)
        {
            return false;
        }
        
        if (!(obj instanceof TripComputerData))
        {
            return false;
        }
        
        TripComputerData tripData = (TripComputerData)obj;
        
        // Floats are compared with ==, so a NaN field never equals anything, not even the same
        // object, while 0.0f and -0.0f count as equal. The GAL type id from the base class is
        // compared as well.
        return (mGalType            == tripData.mGalType) &&
               (mMaxSpeed           == tripData.mMaxSpeed) &&
               (mMovingAverage      == tripData.mMovingAverage) &&
               (mMovingTime         == tripData.mMovingTime) &&
               (mStoppedTime        == tripData.mStoppedTime) &&
               (mTotalAverage       == tripData.mTotalAverage) &&
               (mTotalTime          == tripData.mTotalTime) &&
               (mTripAscentAverage  == tripData.mTripAscentAverage) &&
               (mTripAscentMaximum  == tripData.mTripAscentMaximum) &&
               (mTripAscentTotal    == tripData.mTripAscentTotal) &&
               (mTripDescentAverage == tripData.mTripDescentAverage) &&
               (mTripDescentMaximum == tripData.mTripDescentMaximum) &&
               (mTripDescentTotal   == tripData.mTripDescentTotal) &&
               (mTripDistance       == tripData.mTripDistance) &&
               (mTripElevationMaximum == tripData.mTripElevationMaximum) &&
               (mTripElevationMinimum == tripData.mTripElevationMinimum);
    }

    /**
     * Gets the maximum speed.
     *
     * @return The maximum speed.
     */
    public float getMaxSpeed()
    {
        return mMaxSpeed;
    }
    
    /**
     * Gets the moving speed average.
     *
     * @return The moving speed average.
     */
    public float getMovingAverage()
    {
        return mMovingAverage;
    }

    /**
     * Gets the time spent while moving.
     *
     * @return The time spent while moving, in seconds.
     */
    public long getMovingDurationInSeconds()
    {
        // Moving, stopped and total durations are stored separately; nothing here checks that
        // moving plus stopped equals the total.
        return mMovingTime;
    }
    
    /**
     * Gets the time spent while stopped.
     *
     * @return The time spent while stopped, in seconds.
     */
    public long getStoppedDurationInSeconds()
    {
        return mStoppedTime;
    }
    
    /**
     * Gets the total speed average.
     *
     * @return The total speed average.
     */
    public float getTotalAverage()
    {
        return mTotalAverage;
    }
    
    /**
     * Gets the total time.
     *
     * @return The total time, in seconds.
     */
    public long getTotalDurationInSeconds()
    {
        return mTotalTime;
    }

    /**
     * Gets the trip ascent average.
     *
     * @return The trip ascent average.
     */
    public float getTripAscentAverage()
    {
        return mTripAscentAverage;
    }
    
    /**
     * Gets the trip ascent maximum.
     *
     * @return The trip ascent maximum.
     */
    public float getTripAscentMaximum()
    {
        return mTripAscentMaximum;
    }
    
    /**
     * Gets the trip total ascent.
     *
     * @return The trip total ascent.
     */
    public float getTripAscentTotal()
    {
        return mTripAscentTotal;
    }

    /**
     * Gets the trip descent average.
     *
     * @return The trip descent average.
     */
    public float getTripDescentAverage()
    {
        return mTripDescentAverage;
    }    
    
    /**
     * Gets the trip descent maximum.
     *
     * @return The trip descent maximum.
     */
    public float getTripDescentMaximum()
    {
        return mTripDescentMaximum;
    }
    
    /**
     * Gets the trip total descent.
     *
     * @return The trip total descent.
     */
    public float getTripDescentTotal()
    {
        return mTripDescentTotal;
    }
    
    /**
     * Gets the trip distance.
     *
     * @return The trip distance.
     */
    public float getTripDistance()
    {
        return mTripDistance;
    }

    /**
     * Gets the trip maximum elevation.
     *
     * @return The trip maximum elevation.
     */
    public float getTripElevationMaximum()
    {
        return mTripElevationMaximum;
    }
    
    /**
     * Gets the trip minimum elevation.
     *
     * @return The trip minimum elevation.
     */
    public float getTripElevationMinimum()
    {
        return mTripElevationMinimum;
    }
    
    /**
     * Read order must match writeObjectBody exactly: float, float, long, long, float, long, then
     * nine floats. A long takes eight bytes and a float four, so reading one where the other was
     * written shifts every later field.
     */
    @Override
    protected void readObjectBody(Parcel in)
    {
        mMaxSpeed               = in.readFloat();
        mMovingAverage          = in.readFloat();
        mMovingTime             = in.readLong();
        mStoppedTime            = in.readLong();
        mTotalAverage           = in.readFloat();
        mTotalTime              = in.readLong();
        mTripDistance           = in.readFloat();
        mTripAscentTotal        = in.readFloat();
        mTripAscentAverage      = in.readFloat();
        mTripAscentMaximum      = in.readFloat();
        mTripDescentTotal       = in.readFloat();
        mTripDescentAverage     = in.readFloat();
        mTripDescentMaximum     = in.readFloat();
        mTripElevationMaximum   = in.readFloat();
        mTripElevationMinimum   = in.readFloat();
    }
    
    /** {@inheritDoc} */
    @Override
    public String toString()
    {
        // Values appear in parcel order with no field names; the last three are separated by a
        // comma without a space.
        return "TripComputerData { " + 
                mMaxSpeed + ", " +
                mMovingAverage + ", " + 
                mMovingTime + ", " +
                mStoppedTime + ", " +
                mTotalAverage + ", " +
                mTotalTime + ", " +
                mTripDistance + ", " +
                mTripAscentTotal + ", " +
                mTripAscentAverage + ", " +
                mTripAscentMaximum + ", " +
                mTripDescentTotal + ", " +
                mTripDescentAverage + ", " +
                mTripDescentMaximum + "," +
                mTripElevationMaximum + "," +
                mTripElevationMinimum + "}";
    }
    
    /**
     * This order defines the parcel layout. A new field has to go at the same position here and in
     * readObjectBody, or older and newer sides read each other's values into the wrong fields.
     */
    @Override
    protected void writeObjectBody(Parcel out, int flags)
    {
        out.writeFloat(mMaxSpeed);
        out.writeFloat(mMovingAverage);
        out.writeLong(mMovingTime);
        out.writeLong(mStoppedTime);
        out.writeFloat(mTotalAverage);
        out.writeLong(mTotalTime);
        out.writeFloat(mTripDistance);
        out.writeFloat(mTripAscentTotal);
        out.writeFloat(mTripAscentAverage);
        out.writeFloat(mTripAscentMaximum);
        out.writeFloat(mTripDescentTotal);
        out.writeFloat(mTripDescentAverage);
        out.writeFloat(mTripDescentMaximum);
        out.writeFloat(mTripElevationMaximum);
        out.writeFloat(mTripElevationMinimum);
    }
    
    /**
     * Defines a Parcelable.Creator that instantiates a TripComputerData object 
     * from a Parcel.
     *
     */
    public static Parcelable.Creator<TripComputerData> CREATOR = new GalObjectCreator<TripComputerData>(
            TripComputerData.class);
}
