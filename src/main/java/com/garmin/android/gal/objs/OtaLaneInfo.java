package com.garmin.android.gal.objs;

import android.os.Parcel;
import android.os.Parcelable;

import gal.parcel.DebugLog;
import gal.parcel.GalObjectCreator;

/**
 * Lane Information for one lane
 */
public class OtaLaneInfo extends GalObject
{
	public static Parcelable.Creator<OtaLaneInfo> CREATOR	= new GalObjectCreator( OtaLaneInfo.class );

	/**
	 * valid angle to use for bool usage
	 */
	public static final int	ANGLE_0							= 0;
	/**
	 * valid angle to use for bool usage
	 */
	public static final int	ANGLE_270						= 192;
	/**
	 * valid angle to use for bool usage
	 */
	public static final int	ANGLE_315						= 224;
	/**
	 * valid angle to use for bool usage
	 */
	public static final int	ANGLE_45						= 32;
	/**
	 * valid angle to use for bool usage
	 */
	public static final int	ANGLE_90						= 64;

	/**
	 * Only 1 marks the lane for use; every other value means not.
	 */
	private static final int USAGE_YES = 1;
	
	/**
	 * Stored as given. The ANGLE_ constants use 256 steps per full turn: 45 × 256 / 360 = 32 and
	 * 270 × 256 / 360 = 192.
	 */
	private int mAngle;
	private int mLaneId;
	private int mUsage;
	
	/**
	 * @param angle - Angle of lane from vehicle's perspective
	 * @param laneId - Lane id
	 * @param usage - OTA bool. 1 for yes, 0 for no
	 */
	public OtaLaneInfo( final int angle, final int laneId, final int usage )
	{
		mAngle   = angle;
		mLaneId  = laneId;
		mUsage   = usage;
	}
	
	@Override
	public boolean equals( Object obj ) {
		// Logs on every call, including calls made by collections.
		DebugLog.info("ParcelingTest", "equals called for OtaLaneInfo");

		if ( obj == null ) return false;
		if ( !(obj instanceof OtaLaneInfo) ) return false;
		
		OtaLaneInfo cmp = (OtaLaneInfo)obj;
		return (
		        mGalType == cmp.mGalType &&
				mAngle == cmp.mAngle &&
				mLaneId == cmp.mLaneId &&
				mUsage == cmp.mUsage);
	}
	
	/**
	 * Gets the angle of the lane from the vehicle's perspective
	 * @return Angle of lane from vehicle's perspective
	 */
	public int getAngle()
	{
		return mAngle;
	}
	
	/**
	 * Gets the lane id
	 * @return lane Id
	 */
	public int getLaneId()
	{
		return mLaneId;
	}
	
	/**
	 * Gets usage of the lane
	 * @return usage
	 */
	public int getUsage()
	{
		return mUsage;
	}
		
	/**
	 *
	 * @return True if this lane is marked for use, otherwise false
	 */
    public boolean isCorrectLane()
	{
    	return (mUsage == USAGE_YES);
	}

	/**
	 * Read order must match writeObjectBody: angle, lane id, then usage.
	 */
	@Override
	protected void readObjectBody( Parcel parcel )
	{
		mAngle = parcel.readInt();
		mLaneId = parcel.readInt();
		mUsage = parcel.readInt();
	}

	@Override
	protected void writeObjectBody( Parcel parcel, int objectFlags )
	{
		parcel.writeInt( mAngle );
		parcel.writeInt( mLaneId );
		parcel.writeInt( mUsage );
	}

}
