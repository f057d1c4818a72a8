package com.garmin.android.gal.objs;

import android.os.Parcel;
import android.os.Parcelable;

import gal.parcel.GalObjectCreator;

import java.util.ArrayList;

/**
 * The NavInfo class is an interface object to route guidance data.
 */
public class NavInfo extends GalObject
{
	/**
	 * Creator for parcels carrying a NavInfo; the parcel constructor below uses the same type
	 * value as the other constructors.
	 */
	public static Parcelable.Creator<NavInfo> CREATOR	= new GalObjectCreator( NavInfo.class );

	/**
	 * Enumeration that contains all known Turn arrow icons.
	 */
	public enum TurnArrowIconType {
		/**
		 * Ordinals are the wire value: they are written as ints and mapped back through values().
		 * Adding or reordering constants changes the meaning of every later value. Keep
		 * TURN_ARROW_INV_ICON last, since it is the fallback for out-of-range indexes.
		 */
		TURN_ARROW_ICON_ARRIVING,
		TURN_ARROW_ICON_ARRIVING_L,
		TURN_ARROW_ICON_ARRIVING_R,
		TURN_ARROW_ICON_ARRIVING_VIA,
		TURN_ARROW_ICON_ARRIVING_VIA_L,
		TURN_ARROW_ICON_ARRIVING_VIA_R,
		TURN_ARROW_ICON_BEAR_KEEP_L,
		TURN_ARROW_ICON_BEAR_KEEP_R,
		TURN_ARROW_ICON_CONTINUE,
		TURN_ARROW_ICON_DRIVE_TO,
		TURN_ARROW_ICON_EXIT_L,
		TURN_ARROW_ICON_EXIT_R,
		TURN_ARROW_EXIT_UNSPEC,
		TURN_ARROW_ICON_FERRY,
		TURN_ARROW_ICON_RNDABT_GENERIC,
		TURN_ARROW_ICON_RNDABT_45,
		TURN_ARROW_ICON_RNDABT_90,
		TURN_ARROW_ICON_RNDABT_135,
		TURN_ARROW_ICON_RNDABT_180,
		TURN_ARROW_ICON_RNDABT_225,
		TURN_ARROW_ICON_RNDABT_270,
		TURN_ARROW_ICON_RNDABT_315,
		TURN_ARROW_ICON_RNDABT_360,
		TURN_ARROW_ICON_RNDABT_GENERIC_REV,
		TURN_ARROW_ICON_RNDABT_45_REV,
		TURN_ARROW_ICON_RNDABT_90_REV,
		TURN_ARROW_ICON_RNDABT_135_REV,
		TURN_ARROW_ICON_RNDABT_180_REV,
		TURN_ARROW_ICON_RNDABT_225_REV,
		TURN_ARROW_ICON_RNDABT_270_REV,
		TURN_ARROW_ICON_RNDABT_315_REV,
		TURN_ARROW_ICON_RNDABT_360_REV,
		TURN_ARROW_ICON_SHARPTURN_L,
		TURN_ARROW_ICON_SHARPTURN_R,
		TURN_ARROW_ICON_TURN_L,
		TURN_ARROW_ICON_TURN_R,
		TURN_ARROW_ICON_UTURN_L,
		TURN_ARROW_ICON_UTURN_R,
		/**
		 * The HDG names step by 11.25, so 31 steps reach 348.75 (11.25 × 31).
		 */
		TURN_ARROW_ICON_HDG_11_25,
		TURN_ARROW_ICON_HDG_22_5,
		TURN_ARROW_ICON_HDG_33_75,
		TURN_ARROW_ICON_HDG_45,
		TURN_ARROW_ICON_HDG_56_25,
		TURN_ARROW_ICON_HDG_67_5,
		TURN_ARROW_ICON_HDG_78_75,
		TURN_ARROW_ICON_HDG_90,
		TURN_ARROW_ICON_HDG_101_25,
		TURN_ARROW_ICON_HDG_112_5,
		TURN_ARROW_ICON_HDG_123_75,
		TURN_ARROW_ICON_HDG_135,
		TURN_ARROW_ICON_HDG_146_25,
		TURN_ARROW_ICON_HDG_157_5,
		TURN_ARROW_ICON_HDG_168_75,
		TURN_ARROW_ICON_HDG_180,
		TURN_ARROW_ICON_HDG_191_25,
		TURN_ARROW_ICON_HDG_202_5,
		TURN_ARROW_ICON_HDG_213_75,
		TURN_ARROW_ICON_HDG_225,
		TURN_ARROW_ICON_HDG_236_25,
		TURN_ARROW_ICON_HDG_247_5,
		TURN_ARROW_ICON_HDG_258_75,
		TURN_ARROW_ICON_HDG_270,
		TURN_ARROW_ICON_HDG_281_25,
		TURN_ARROW_ICON_HDG_292_5,
		TURN_ARROW_ICON_HDG_303_75,
		TURN_ARROW_ICON_HDG_315,
		TURN_ARROW_ICON_HDG_326_25,
		TURN_ARROW_ICON_HDG_337_5,
		TURN_ARROW_ICON_HDG_348_75,
		TURN_ARROW_INV_ICON		//Invalid
	}// end of enum TurnArrowIconType

	/**
	 * Marker for an unknown distance, used as the default next via point distance. Compare against
	 * this constant, not against a computed value.
	 */
	public static final float INVALID_DISTANCE = 9.9E24F;
	public static final int INVALID_TIME	= Integer.MAX_VALUE;
	
    /**
     * Exact number of highway mode records read after the highway flag. getHighwayModeData treats
     * indexes at or above it as absent.
     */
    private static final int LIMITRECORD        = 3;
    /**
     * Exact number of road selection records read after the road selectable flag.
     * getRoadSelectionInfo only returns a list of exactly this size.
     */
    private static final int ROADSELECTIONCNT   = LIMITRECORD;
    private static final int LIMITLANEINFOCNT   = 2;
	
	private long					mTimeToDestination;
	private float					mCurrentSpeed;
	private String					mCurrentLocation;
	private float					mDestinationDistance;
	private float					mDistanceToNextTurn;
	private String					mAutoText;
	private long					mTimeToNextTurn;
	private TurnArrowIconType		mTurnArrowIndex;
	private float					mSpeedLimit;
	private ProximityInfo			mProxInfo;
	private boolean					mIsTrafficAhead;
    private LaneGuidanceInfo        mCurrentLaneGuidanceInfo;
    private TrafficAlertInfo        mTrafficAlertInfo;
    private GuidancePoint           mGuidancePoint;
    private int                     mActiveRouteWaypoint;
    private Route.Mode              mUsageMode;
    private int                     mNextViaPoint;
    private float                   mNextViaPointDistance;
    private int                     mNextViaPointTime;
    private String                  mRoadText;
    private boolean                 mEnableHighwayMode; 
    private ArrayList<HighwayModeInfo> mHighwayModeInfo;
    private boolean                 mIsTrafficDataAvailable;
    private boolean                 mIsOnHighway;
    private boolean                 mIsMalsingMap;
    private boolean                 mIsRoadSelectable;
    private ArrayList<RoadSelectionInfo> mRoadSelectionInfo;
    private String                  mNextStreet;
    private boolean                 mGpsFix;    

	

	/**
	 * Defaults: -1 for times, waypoint and via point, and invalid enum values. Nested objects are
	 * always created so equals can dereference them. The two lists stay null.
	 */
	public NavInfo()
	{
		// Same type value in all three constructors; equals compares it.
		super( 6001 );
		mTimeToDestination				= -1;
		mCurrentSpeed					= -1;
		mCurrentLocation				= "";
		mAutoText						= "";
		mTimeToNextTurn					= -1;
		mTurnArrowIndex					= TurnArrowIconType.TURN_ARROW_INV_ICON;
		mProxInfo						= new ProximityInfo();
		mIsTrafficAhead					= false;
		mCurrentLaneGuidanceInfo        = new LaneGuidanceInfo();
		mTrafficAlertInfo               = new TrafficAlertInfo();
		mGuidancePoint                  = new GuidancePoint();
        mActiveRouteWaypoint            = -1;
        mUsageMode                      = Route.Mode.MODE_INVALID;
        mNextViaPoint                   = -1;
        mNextViaPointDistance           = INVALID_DISTANCE;
        mNextViaPointTime               = -1;
        mRoadText                       = "";
        mEnableHighwayMode              = false;
        mIsTrafficDataAvailable         = false;
        mIsOnHighway                    = false;
        mIsMalsingMap                   = false;
        mIsRoadSelectable               = false;
        mNextStreet                     = "";
        mGpsFix                         = false;
        
	}
	
	/**
	 * Compares every field. Strings and nested objects are dereferenced on this side, so a null
	 * one throws NullPointerException. Only the two lists may be null on either side. Floats use
	 * ==, so NaN never equals itself.
	 */
	@Override
	public boolean equals( Object obj ) {
		if ( obj == null ) return false;
		if ( !(obj instanceof NavInfo) ) return false;
		
		NavInfo cmp = (NavInfo)obj;
		return ((this.mGalType == cmp.mGalType)
                      && (this.mEnableHighwayMode == cmp.mEnableHighwayMode)
                      && (this.mGpsFix == cmp.mGpsFix)
                      && (this.mIsMalsingMap == cmp.mIsMalsingMap)
                      && (this.mIsOnHighway == cmp.mIsOnHighway)
                      && (this.mIsRoadSelectable == cmp.mIsRoadSelectable)
                      && (this.mIsTrafficAhead == cmp.mIsTrafficAhead)
                      && (this.mIsTrafficDataAvailable == cmp.mIsTrafficDataAvailable)
                      && (this.mActiveRouteWaypoint == cmp.mActiveRouteWaypoint)
                      && (this.mAutoText.equals(cmp.mAutoText))
                      && (this.mCurrentLaneGuidanceInfo.equals(cmp.mCurrentLaneGuidanceInfo))
                      && (this.mCurrentLocation.equals(cmp.mCurrentLocation))
                      && (this.mCurrentSpeed == cmp.mCurrentSpeed)
                      && (this.mDestinationDistance == cmp.mDestinationDistance)
                      && (this.mDistanceToNextTurn == cmp.mDistanceToNextTurn)
                      && (this.mGuidancePoint.equals(cmp.mGuidancePoint))
                      && ((this.mHighwayModeInfo == null && cmp.mHighwayModeInfo == null) ||
                          (this.mHighwayModeInfo != null && this.mHighwayModeInfo.equals(cmp.mHighwayModeInfo)))
                      && (this.mNextStreet.equals(cmp.mNextStreet))
                      && (this.mNextViaPoint == cmp.mNextViaPoint)
                      && (this.mNextViaPointDistance == cmp.mNextViaPointDistance)
                      && (this.mNextViaPointTime == cmp.mNextViaPointTime)
                      && (this.mProxInfo.equals(cmp.mProxInfo))
                      && ((this.mRoadSelectionInfo == null && cmp.mRoadSelectionInfo == null) ||
                          (this.mRoadSelectionInfo != null && this.mRoadSelectionInfo.equals(cmp.mRoadSelectionInfo)))
                      && (this.mRoadText.equals(cmp.mRoadText))
                      && (this.mSpeedLimit == cmp.mSpeedLimit)
                      && (this.mTimeToDestination == cmp.mTimeToDestination)
                      && (this.mTimeToNextTurn == cmp.mTimeToNextTurn)
                      && (this.mTrafficAlertInfo.equals(cmp.mTrafficAlertInfo))
                      && (this.mTurnArrowIndex.equals(cmp.mTurnArrowIndex))
                      && (this.mUsageMode.equals(cmp.mUsageMode))
                      );
	}

	/**
	 * Nested objects and lists are stored by reference, not copied. autoText is trimmed, so it
	 * must be non-null; the other strings are stored as given.
	 */
	public NavInfo(long timeToDestination, float currentSpeed, String currentLocation, float destinationDistance,
			float distanceToNextTurn, String autoText, long timeToNextTurn, int turnArrowIndex, float speedLimit,
			ProximityInfo proxInfo, boolean isTrafficAhead, LaneGuidanceInfo currentLaneGuidanceInfo,
			TrafficAlertInfo trafficAlertInfo, GuidancePoint guidancePoint, 
            int activeRouteWaypoint,int usageMode, int nextViaPoint, float nextViaPointDistance, int nextViaPointTime, 
            String roadText, boolean enableHighwayMode, ArrayList<HighwayModeInfo> highwayModeInfo, 
            boolean isTrafficDataAvailable, boolean isOnHighway, boolean malsingMap, boolean isRoadSelectable, 
            ArrayList<RoadSelectionInfo> roadSelectionInfo, String nextStreet, boolean gpsFix)
	{
		super(6001);

		mTimeToDestination = timeToDestination;
		mCurrentSpeed = currentSpeed;
		mCurrentLocation = currentLocation;
		mDestinationDistance = destinationDistance;
		mDistanceToNextTurn = distanceToNextTurn;
		mAutoText = autoText.trim();
		mTimeToNextTurn = timeToNextTurn;

		try
		{
			// There are 70 constants, so valid indexes are 0..69. Negative values, or 70 and
			// above, throw ArrayIndexOutOfBoundsException and fall back to the invalid icon.
			mTurnArrowIndex = TurnArrowIconType.values()[turnArrowIndex];
		}
		catch (IndexOutOfBoundsException e)
		{
			// Unknown arrow index falls back to the invalid icon
			mTurnArrowIndex = TurnArrowIconType.TURN_ARROW_INV_ICON;
		}

		mSpeedLimit = speedLimit;
		mProxInfo = proxInfo;
		mIsTrafficAhead = isTrafficAhead;
		mCurrentLaneGuidanceInfo = currentLaneGuidanceInfo;
		mTrafficAlertInfo = trafficAlertInfo;
		mGuidancePoint = guidancePoint;
		
        mActiveRouteWaypoint = activeRouteWaypoint;
        try
        {
            // Same fallback rule as the turn arrow: any index outside Route.Mode.values() becomes
            // MODE_INVALID.
            mUsageMode = Route.Mode.values()[usageMode];
        }
        catch (IndexOutOfBoundsException e)
        {
            // Unknown usage mode falls back to invalid
            mUsageMode = Route.Mode.MODE_INVALID;
        }
        mNextViaPoint = nextViaPoint;
        mNextViaPointDistance = nextViaPointDistance;
        mNextViaPointTime = nextViaPointTime;
        mRoadText = roadText;
        mEnableHighwayMode = enableHighwayMode;
        mHighwayModeInfo = highwayModeInfo;
        mIsTrafficDataAvailable = isTrafficDataAvailable;
        mIsOnHighway = isOnHighway;
        mIsMalsingMap = malsingMap;
        mIsRoadSelectable = isRoadSelectable;
        mRoadSelectionInfo = roadSelectionInfo;
        mNextStreet = nextStreet;
        mGpsFix = gpsFix;
        	        
	}

	/** Constructor given existing Parcel */
	public NavInfo(Parcel parcel)
	{
		super(6001, parcel);
	}
	
    /**
     * Gets the active guidance point.
     * @return Guidance Point
     */
    public GuidancePoint getActiveGuidancePoint()
    {
        return mGuidancePoint;
    }
    
    /**
     * Gets the active route waypoint.
     * @return Active route waypoint
     */
    public int getActiveRouteWaypoint()
    {
        return mActiveRouteWaypoint;
    }

	/**
	 * @deprecated Gets the time of arrival (where you are going)
	 * @return Arrival time
	 */
	@Deprecated
	public long getArrivalTime()
	{
		// Returns the same field as getTimeToDestination.
		return mTimeToDestination;
	}
	
	/**
	 * Gets the auto text (ex: turn onto street).
	 * @return Auto text
	 */
	public String getAutoText()
	{
		return mAutoText;
	}
	
	/**
	 *Gets the current lane guidance information.
	 * @return Current Lane Guidance Information
	 */
	public LaneGuidanceInfo getCurrentLaneGuidanceInfo()
	{
	    return mCurrentLaneGuidanceInfo;
	}

	/**
	 * Gets current location.
	 * @return Current Location
	 */
	public String getCurrentLocation()
	{
		return mCurrentLocation;
	}

	/**
	 * Gets the current speed.
	 * @return Current Speed
	 */
	public float getCurrentSpeed()
	{
		return mCurrentSpeed;
	}

	/**
	 * Gets the distance to destination.
	 * @return Distance to destination
	 */
	public float getDestinationDistance()
	{
		return mDestinationDistance;
	}

	/**
	 * Gets distance from vehicle to next maneuver.
	 * @return distance to next maneuver
	 */
	public float getDistanceToNextTurn()
	{
		return mDistanceToNextTurn;
	}

	/**
	 * Gets whether highway mode is enabled.
	 * @return True if highway mode is enabled, otherwise false
	 */
	public boolean getEnableHighwayMode()
	{
		return mEnableHighwayMode;
	}

	/**
	 * Gets whether or not GPS has a fix.
	 * @return True if Gps has a fix, otherwise false
	 */
	public boolean getGpsFix()
	{
		return mGpsFix;
	}
	
	/**
	 * @deprecated Gets the guidance text.
	 * @return the Guidance Text
	 */
	@Deprecated
	public String getGuidanceText()
	{
		// Returns the same field as getAutoText.
		return mAutoText;
	}
    
    /**
     * Retrieves the specified highway mode data.
     * @param whichData Enumeration of the specified ramp.
     * @return Highway Mode Data for the specified ramp.
     */
    public HighwayModeInfo getHighwayModeData( int whichData )
    {
        // Returns null for whichData of 3 or more, or when there are no records. A negative index,
        // or one past a shorter list from the full constructor, reaches get() and throws.
        if( whichData < LIMITRECORD && mHighwayModeInfo != null )
        {
            return mHighwayModeInfo.get( whichData );
        }
        return null;
    }
	
    /**
     * Gets the name of the next street.
     * @return Next Street
     */
	public String getNextStreet()
	{
		return mNextStreet;
	}
	
    /**
     * Gets the next via point in the current route.
     * @return Next Via Point
     */
    public int getNextViaPoint()
    {
        return mNextViaPoint;
    }
    
    /**
     * Gets the distance for the next via point.
     * @return Next Via Point Distance
     */
    public float getNextViaPointDistance()
    {
        return mNextViaPointDistance;
    }
    
    /**
     * Gets the time to the next via point in the current route.
     * @return Next Via Point Time
     */
    public int getNextViaPointTime()
    {
        return mNextViaPointTime;
    }
    
	/**
	 * Gets the proximity information.
	 * @return Proximity Maneuver
	 */
	public ProximityInfo getProximityInfo()
	{
		return mProxInfo;
	}
	
    /**
     * Retrieves all the available Road Selection Information for this road segment.
     * @return RoadSelectiuonInfo.
     */
	public ArrayList<RoadSelectionInfo> getRoadSelectionInfo()
	{
	    // Any size other than 3 is reported as null, just like a missing list. The internal list
	    // itself is returned.
	    if( mRoadSelectionInfo != null && mRoadSelectionInfo.size() == ROADSELECTIONCNT )
	    {
	        return mRoadSelectionInfo;            
	    }
		return null;
	}
	
    /**
     * Retrieves the road text.
     * @return Road Text.
     */
	public String getRoadText()
	{
		return mRoadText;
	}

	/**
	 * Get the current speed limit.
	 * @return Spped Limit
	 */
	public float getSpeedLimit()
	{
		return mSpeedLimit;
	}

	/**
	 * Gets the amount of time until the destination.
	 * @return Time to Dest
	 */
	public long getTimeToDestination()
	{
		return mTimeToDestination;
	}

	/**
	 * Gets the amount of time until the next turn.
	 * @return Time to Next Turn
	 */
	public long getTimeToNextTurn()
	{
		return mTimeToNextTurn;
	}

	/**
	 * Gets the traffic alert info.
	 * @return Traffic Alert Info
	 */
	public TrafficAlertInfo getTrafficAlertInfo()
	{
		return mTrafficAlertInfo;
	}

	/**
	 * Gets the turn arrow index.
	 * @return Turn Arrow Index
	 */
	public TurnArrowIconType getTurnArrowIndex()
	{
		return mTurnArrowIndex;
	}

	/**
	 * Return's the current Usage Mode
	 * @return Usage Mode
	 */
	public Route.Mode getUsageMode()
	{
	    return mUsageMode;
	}
	/**
	 * Gets whether or not there is traffic ahead.
	 * @return True if there is traffic ahead, otherwise false
	 */
	public boolean isTrafficAhead()
	{
		return mIsTrafficAhead;
	}
	
    /**
     * Retrieves the malsing map flag.
     * @return Is Malsing Map.
     */
    public boolean isMalsingMap()
    {
        return mIsMalsingMap;
    }
    
    /**
     * Retrieves whether the vehicle is on a highway.
     * @return Is Highway.
     */
    public boolean isOnHighway()
    {
        return mIsOnHighway;
    }
    
    /**
     * Retrieves whether road selection information is available.
     * @return Is Road Selectable.
     */
    public boolean isRoadSelectable()
    {
        return mIsRoadSelectable;
    }
    
    /**
     * Retrieves whether traffic data is available or not.
     * @return Is Traffic Data Available.
     */
    public boolean isTrafficDataAvailable()
    {
        return mIsTrafficDataAvailable;
    }
    
	@Override
	protected void readObjectBody( Parcel parcel )
	{
		// Fields are consumed strictly in stream order. Moving or dropping any read shifts every
		// later field.
		mTimeToDestination = parcel.readLong();
		mCurrentSpeed = parcel.readFloat();
		mCurrentLocation = parcel.readString();
		mDestinationDistance = parcel.readFloat();
		mDistanceToNextTurn = parcel.readFloat();
		mAutoText = parcel.readString();
		mTimeToNextTurn = parcel.readLong();

		int index = parcel.readInt();

		// Range check keeps a bad ordinal from throwing; it maps to the invalid icon instead.
		if (index >= 0 && index < TurnArrowIconType.values().length)
		{
			mTurnArrowIndex = TurnArrowIconType.values()[index];
		}
		else
		{
			mTurnArrowIndex = TurnArrowIconType.TURN_ARROW_INV_ICON;
		}

		mSpeedLimit = parcel.readFloat();
		// Presence flag. When it is 0 nothing follows, and mProxInfo keeps whatever it held before
		// this call.
		int proxInfoIsPresent = parcel.readInt();
		if (proxInfoIsPresent > 0)
		{
			mProxInfo = ProximityInfo.CREATOR.createFromParcel(parcel);
		}
		int trafficFlag = parcel.readInt();
		// Flags are ints; any positive value means true, while zero or negative means false.
		mIsTrafficAhead = (trafficFlag > 0);

		// Lane guidance has no presence flag on either side. It is always read, so the writer must
		// always write it.
		mCurrentLaneGuidanceInfo = new LaneGuidanceInfo(parcel);

		int trafficAlertMsgIsPresent = parcel.readInt();
		if (trafficAlertMsgIsPresent > 0)
		{
			mTrafficAlertInfo = TrafficAlertInfo.CREATOR.createFromParcel(parcel);
		}
		
		int guidancePointPresent = parcel.readInt();
		if (guidancePointPresent > 0){
		    mGuidancePoint = GuidancePoint.CREATOR.createFromParcel(parcel);
		}
		
		mActiveRouteWaypoint = parcel.readInt();
		// The ordinal is used directly as an index into Route.Mode.values().
		mUsageMode = Route.Mode.values()[parcel.readInt()];
		mNextViaPoint = parcel.readInt();
		mNextViaPointDistance = parcel.readFloat();
		mNextViaPointTime = parcel.readInt();
		mRoadText = parcel.readString();
        mEnableHighwayMode = (parcel.readInt() > 0);
        // When the flag is set, exactly LIMITRECORD records follow, with no count in the stream.
        // When it is clear, mHighwayModeInfo is left as it was, not cleared.
        if( mEnableHighwayMode ) {
            mHighwayModeInfo = new ArrayList<HighwayModeInfo>();            
            for( int i = 0; i < LIMITRECORD; i++ )
            {
                HighwayModeInfo record = new HighwayModeInfo( parcel );
                mHighwayModeInfo.add( record );
            }
        }
        
        mIsTrafficDataAvailable = (parcel.readInt() > 0);
        mIsOnHighway = (parcel.readInt() > 0);
        mIsMalsingMap = (parcel.readInt() > 0);
        mIsRoadSelectable = (parcel.readInt() > 0);
        // When the flag is set, exactly ROADSELECTIONCNT records follow, with no count. When it is
        // clear, mRoadSelectionInfo is left as it was.
        if( mIsRoadSelectable ) {
            mRoadSelectionInfo = new ArrayList<RoadSelectionInfo>();
            for( int i = 0; i < ROADSELECTIONCNT; i++ ) {
                RoadSelectionInfo record = new RoadSelectionInfo( parcel );
                mRoadSelectionInfo.add( record );
            }
                
        }
        
        mNextStreet = parcel.readString();
        mGpsFix = (parcel.readInt() > 0);
        
	}

	/**
	 * Writes fields in the order readObjectBody expects. Booleans become 1 or 0, and nested
	 * objects are preceded by a 1 or 0 presence flag.
	 */
	@Override
	protected void writeObjectBody( Parcel parcel, int objectFlags )
	{
		parcel.writeLong(mTimeToDestination);
		parcel.writeFloat(mCurrentSpeed);
		parcel.writeString(mCurrentLocation);
		parcel.writeFloat(mDestinationDistance);
		parcel.writeFloat(mDistanceToNextTurn);
		parcel.writeString(mAutoText);
		parcel.writeLong(mTimeToNextTurn);
		// mTurnArrowIndex must be non-null; its ordinal is the value sent.
		parcel.writeInt(mTurnArrowIndex.ordinal());
		parcel.writeFloat(mSpeedLimit);

		if (mProxInfo != null)
		{
			parcel.writeInt(1);
			mProxInfo.writeToParcel(parcel, objectFlags);
		}
		else
		{
			parcel.writeInt(0);
		}

		parcel.writeInt(mIsTrafficAhead ? 1 : 0);
		// Written without a null check or presence flag, so mCurrentLaneGuidanceInfo must be
		// non-null.
		mCurrentLaneGuidanceInfo.writeToParcel(parcel, objectFlags);

		if (mTrafficAlertInfo != null)
		{
			parcel.writeInt(1);
			mTrafficAlertInfo.writeToParcel(parcel, objectFlags);
		}
		else
		{
			parcel.writeInt(0);
		}
	
        if (mGuidancePoint != null)
        {
            parcel.writeInt(1);
            mGuidancePoint.writeToParcel(parcel, objectFlags);
        }
        else
        {
            parcel.writeInt(0);
        }

		parcel.writeInt(mActiveRouteWaypoint);
        // mUsageMode must be non-null; its ordinal is read back as an index into
        // Route.Mode.values().
        parcel.writeInt(mUsageMode.ordinal());
		parcel.writeInt(mNextViaPoint);
		parcel.writeFloat(mNextViaPointDistance);
		parcel.writeInt(mNextViaPointTime);
		parcel.writeString(mRoadText);
        parcel.writeInt(mEnableHighwayMode ? 1 : 0);
        for( int i = 0; mEnableHighwayMode && i < LIMITRECORD; i++ ) {
            mHighwayModeInfo.get( i ).writeToParcel( parcel );
        }
        parcel.writeInt(mIsTrafficDataAvailable ? 1 : 0);
        parcel.writeInt(mIsOnHighway ? 1 : 0);
        parcel.writeInt(mIsMalsingMap ? 1 : 0);
        parcel.writeInt(mIsRoadSelectable ? 1 : 0);
        for( int i = 0; mIsRoadSelectable && i < ROADSELECTIONCNT; i++ ) {
            mRoadSelectionInfo.get( i ).writeToParcel( parcel, objectFlags );
        }
        parcel.writeString(mNextStreet);
        parcel.writeInt(mGpsFix ? 1 : 0);
	}
}
