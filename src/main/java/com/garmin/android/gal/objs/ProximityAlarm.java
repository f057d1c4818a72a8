package com.garmin.android.gal.objs;

import android.os.Parcel;
import android.os.Parcelable;

import gal.parcel.GalObjectCreator;

/**
 * Feature Class: a proximity alarm point. Alert type and attribute go over the parcel as their
 * value codes; camera type, alert point state and camera warning go by ordinal. Reordering those
 * three enums therefore changes the parcel format.
 */
public class ProximityAlarm extends GalObject
{

	public ProximityAlarm()
	{
		super( 100200 );

		mAlarmId = -1;
		mAlarmDistance = -1;
		// Extreme doubles stand in for an unset position. equals and writeObjectBody dereference
		// it, so it must not be null.
		mAlarmPosition = new SemiCirclePosition(Double.MIN_VALUE, Double.MAX_VALUE);
		mAlertType = PrxAlertPointType.PRX_ALERT_POINT_INVALID;
		mRoadOffsetDist = -1;
		mAlarmAttribute = PrxAlarmPointAttrType.PRX_ALARM_PNT_INVALID;
		mHeading = -1;
		mCameraType = SpeedCameraType.PRX_CAM_TYPE_INVALID;
		// Same large default as the pressure in PressureInfoPoint; equals compares it with ==.
		mSpeedLimit = 9.9e24f;
		// Unset state is the last constant, STATE_CNT, not INVALID_STATE. Out-of-range ordinals
		// fall back to it too.
		mAlertPointState = PrxAlertPntStateType.PRX_ALERT_PNT_STATE_CNT;
		mCameraWarningType = PrxCamWarningType.PRX_CAM_WARNING_UNKNOWN;
		mCanDelete = false;
	}

	/** 
	* Standard constructor to deserialize an object from a Parcel.
	* 
	* @param parcel
	*/
	public ProximityAlarm( Parcel parcel )
	{
		super( 100200, parcel );
	}

	/**
	 * Takes enum fields as raw ints with the parcel's encoding: value codes for alert type and
	 * attribute, ordinals for the rest.
	 */
	private ProximityAlarm(int alarmId, int alarmDistance, 
		SemiCirclePosition alarmPosition, int alertPointType, 
		int roadOffsetDist, int alarmAttribute, 
		int heading, int cameraType, 
		float speedLimit, int alertPointState,
		int cameraWarningType, boolean canDelete)
	{
		super( 100200 );
		
		mAlarmId = alarmId;
		mAlarmDistance = alarmDistance;
		mAlarmPosition = alarmPosition;
		try {
			// Unknown codes already come back as PRX_ALERT_POINT_INVALID from getItemByValue.
			mAlertType = PrxAlertPointType.getItemByValue(alertPointType);
		} catch (ArrayIndexOutOfBoundsException e) {
			mAlertType = PrxAlertPointType.PRX_ALERT_POINT_INVALID;
		}
		mRoadOffsetDist = roadOffsetDist;
		try {
			mAlarmAttribute = PrxAlarmPointAttrType.getItemByValue(alarmAttribute);
		} catch (ArrayIndexOutOfBoundsException e) {
			mAlarmAttribute = PrxAlarmPointAttrType.PRX_ALARM_PNT_INVALID;
		}
		mHeading = heading;
		try {
			// A negative or too-large index throws ArrayIndexOutOfBoundsException and falls back
			// to INVALID.
			mCameraType = SpeedCameraType.values()[cameraType];
		} catch (ArrayIndexOutOfBoundsException e) {
			mCameraType = SpeedCameraType.PRX_CAM_TYPE_INVALID;
		}
		mSpeedLimit = speedLimit;
		try {
			mAlertPointState = PrxAlertPntStateType.values()[alertPointState];
		} catch (ArrayIndexOutOfBoundsException e) {
			mAlertPointState = PrxAlertPntStateType.PRX_ALERT_PNT_STATE_CNT;
		}
		try {
			mCameraWarningType = PrxCamWarningType.values()[cameraWarningType];
		} catch (ArrayIndexOutOfBoundsException e) {
			mCameraWarningType = PrxCamWarningType.PRX_CAM_WARNING_UNKNOWN;
		}
		mCanDelete = canDelete;
	}

	/* (non-Javadoc)
	 * @see com.garmin.android.gal.objs.GalObject#equals( Object o )
	 */
	@Override
	public boolean equals(Object o)
	{
		if( o == null )
		{
			return false;
		}
		
		if( !( o instanceof ProximityAlarm) )
		{
			return false;
		}
			
		// Every object field is dereferenced here. The no-arg and field constructors set all of
		// them.
		ProximityAlarm obj = (ProximityAlarm)o;
		//match type first and then check all members
		return ( this.mGalType == obj.mGalType
					&& mCanDelete == obj.mCanDelete
					&& mAlarmAttribute.equals(obj.mAlarmAttribute)
	                && mAlarmDistance == obj.mAlarmDistance
	                && mAlarmId == obj.mAlarmId
	                && mAlarmPosition.equals(obj.mAlarmPosition)
	                && mAlertPointState.equals(obj.mAlertPointState)
	                && mAlertType.equals(obj.mAlertType)
	                && mCameraType.equals(obj.mCameraType)
	                && mCameraWarningType.equals(obj.mCameraWarningType)
	                && mHeading == obj.mHeading
	                && mRoadOffsetDist == obj.mRoadOffsetDist
	                && mSpeedLimit == obj.mSpeedLimit
				);
	}

	/**
	 * Access the value of Alarm Attribute
	 * 
	 * @return PrxAlarmPointAttrType. The value of Alarm Attribute
	 */
	public PrxAlarmPointAttrType getAlarmAttribute()
	{
		return this.mAlarmAttribute;
	}
	
	/**
	 * Access the value of Alarm Distance
	 * 
	 * @return int. The value of Alarm Distance
	 */
	public int getAlarmDistance()
	{
		return this.mAlarmDistance;
	}
	
	/**
	 * Access the value of Alarm Id
	 * 
	 * @return int. The value of Alarm Id
	 */
	public int getAlarmId()
	{
		return this.mAlarmId;
	}
	
	/**
	 * Access the value of Alarm Position
	 * 
	 * @return SemiCirclePosition. The value of Alarm Position
	 */
	public SemiCirclePosition getAlarmPosition()
	{
		return this.mAlarmPosition;
	}
	
	/**
	 * Access the value of Alert Point State
	 * 
	 * @return PrxAlertPntStateType. The value of Alert Point State
	 */
	public PrxAlertPntStateType getAlertPointState() 
	{
		return this.mAlertPointState;
	}

	/**
	 * Access the value of Alert Type
	 * 
	 * @return PrxAlertPointType. The value of Alert Type
	 */
	public PrxAlertPointType getAlertType()
	{
		return this.mAlertType;
	}
	
	/**
	 * Access the value of Camera Type
	 * 
	 * @return SpeedCameraType. The value of Camera Type
	 */
	public SpeedCameraType getCameraType()
	{
		return this.mCameraType;
	}
	
	/**
	 * Access the value of Camera Warning Type
	 * 
	 * @return PrxCamWarningType. The value of Camera Warning Type
	 */
	public PrxCamWarningType getCameraWarningType() 
	{
		return this.mCameraWarningType;
	}
	
	/**
	 * Check if the item can be deleted
	 * 
	 * @return boolean. The value of Can Delete
	 */
	public boolean getCanDelete()
	{
		return this.mCanDelete;
	}
	
	/**
	 * Access the value of Heading
	 * 
	 * @return int. The value of Heading
	 */
	public int getHeading()
	{
		return this.mHeading;
	}
	
	/**
	 * Access the value of Road Offset Distance
	 * 
	 * @return int. The value of Road Offset Distance
	 */
	public int getRoadOffsetDist()
	{
		return this.mRoadOffsetDist;
	}
	
	/**
	 * Access the value of Speed Limit
	 * 
	 * @return float. The value of Speed Limit
	 */
	public float getSpeedLimit()
	{
		return this.mSpeedLimit;
	}
	
	/* (non-Javadoc)
	 * @see android.os.Parcelable
	 */
	@Override
	protected void readObjectBody( Parcel source )
	{
		mAlarmId = source.readInt();
		
		mAlarmDistance = source.readInt();
		
		// Read through the creator directly, mirroring writeToParcel in writeObjectBody. No null
		// marker is written, so the position must exist on both sides.
		mAlarmPosition = SemiCirclePosition.CREATOR.createFromParcel(source);
		
		try {
			// Value code, not ordinal; writeObjectBody uses getValue for this field.
			mAlertType = PrxAlertPointType.getItemByValue(source.readInt());
		} catch (ArrayIndexOutOfBoundsException e) {
			mAlertType = PrxAlertPointType.PRX_ALERT_POINT_INVALID;
		}
		
		mRoadOffsetDist = source.readInt();
		
		try {
			mAlarmAttribute = PrxAlarmPointAttrType.getItemByValue(source.readInt());
		} catch (ArrayIndexOutOfBoundsException e) {
			mAlarmAttribute = PrxAlarmPointAttrType.PRX_ALARM_PNT_INVALID;
		}
		
		mHeading = source.readInt();
		
		try {
			// Ordinal; e.g. 13 or -1 is out of range and becomes PRX_CAM_TYPE_INVALID.
			mCameraType = SpeedCameraType.values()[source.readInt()];
		} catch (ArrayIndexOutOfBoundsException e) {
			mCameraType = SpeedCameraType.PRX_CAM_TYPE_INVALID;
		}
		
		mSpeedLimit = source.readFloat();
		
		try {
			mAlertPointState = PrxAlertPntStateType.values()[source.readInt()];
		} catch (ArrayIndexOutOfBoundsException e) {
			mAlertPointState = PrxAlertPntStateType.PRX_ALERT_PNT_STATE_CNT;
		}
		
		try {
			mCameraWarningType = PrxCamWarningType.values()[source.readInt()];
		} catch (ArrayIndexOutOfBoundsException e) {
			mCameraWarningType = PrxCamWarningType.PRX_CAM_WARNING_UNKNOWN;
		}
		
		// Only 1 reads as true; writeObjectBody emits 1 or 0.
		mCanDelete = ( source.readInt() == 1 );
	}
        
	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		
		builder.append("Alarm Id = ");
		builder.append(this.mAlarmId);
		builder.append(" Distance = ");
		builder.append(this.mAlarmDistance);
		builder.append(" Alarm Position = ");
		builder.append(this.mAlarmPosition);
		builder.append(" Alert Type = ");
		builder.append(this.mAlertType);
		builder.append(" Road Offset Distance = ");
		builder.append(this.mRoadOffsetDist);
		builder.append(" Alarm Attribute = ");
		builder.append(this.mAlarmAttribute);
		builder.append(" Heading = ");
		builder.append(this.mHeading);
		builder.append(" Camera Type = ");
		builder.append(this.mCameraType);
		builder.append(" Speed Limit = ");
		builder.append(this.mSpeedLimit);
		builder.append(" Alert Point State = ");
		builder.append(this.mAlertPointState);
		builder.append(" Camera Warning Type = ");
		builder.append(this.mCameraWarningType);
		builder.append(" Can Delete = ");
		builder.append(this.mCanDelete);
		
		return builder.toString();
	}
        
	/* (non-Javadoc)
	 * @see android.os.Parcelable
	 */
	@Override
	protected void writeObjectBody( Parcel dest, int flags )
	{
		// Order must match readObjectBody field for field.
		dest.writeInt( mAlarmId );
		dest.writeInt( mAlarmDistance );
		mAlarmPosition.writeToParcel( dest, flags );
		dest.writeInt( mAlertType.getValue() );
		dest.writeInt( mRoadOffsetDist );
		dest.writeInt( mAlarmAttribute.getValue() );
		dest.writeInt( mHeading );
		// Ordinal here, value code two fields above; the reader decodes each the same way.
		dest.writeInt( mCameraType.ordinal() );
		dest.writeFloat( mSpeedLimit );
		dest.writeInt( mAlertPointState.ordinal() );
		dest.writeInt( mCameraWarningType.ordinal() );
		dest.writeInt( (mCanDelete) ? 1 : 0 );
	}

	/* (non-Javadoc)
	 * @see android.os.Parcelable.Creator
	 */
	public static Parcelable.Creator<ProximityAlarm> CREATOR = new GalObjectCreator<ProximityAlarm>(ProximityAlarm.class);
	
	private int mAlarmId;
	private int mAlarmDistance;
	private SemiCirclePosition mAlarmPosition;
	private PrxAlertPointType mAlertType;
	private int mRoadOffsetDist;
	private PrxAlarmPointAttrType mAlarmAttribute;
	private int mHeading;
	private SpeedCameraType mCameraType;
	private float mSpeedLimit;
	private PrxAlertPntStateType mAlertPointState;
	private PrxCamWarningType mCameraWarningType;
	private boolean mCanDelete;

	public enum PrxAlarmPointAttrType
	{
		PRX_ALARM_PNT_CSTM_AUDIO_ATTR(0x0001), 	/* custom audio */
		PRX_ALARM_PNT_CYCLOPS_CAM_ATTR(0x0002),
		PRX_ALARM_PNT_TRF_EVNT_ATTR(0x0004), 	/* traffic event. */
		PRX_ALARM_PNT_RTS_CAM_ATTR(0x0008),
		PRX_ALARM_PNT_MMP_RESTRICTION_ATTR(0x0010),

		/**
		 * Lookup matches whole values only, so a flag combination such as 0x0003 has no constant
		 * and decodes as INVALID.
		 */
		PRX_ALARM_PNT_INVALID(0x0011);
		
		
		private int value;
		private PrxAlarmPointAttrType(int value)
		{
			this.value=value;

		}
		public int getValue()
		{
			return value;
		}
		/* This method returns the item of PrxAlarmPointAttrType from provided integer value */
		public static PrxAlarmPointAttrType getItemByValue(int value)
		{
			// Scans in declaration order and returns the first match; no match gives INVALID,
			// never an exception.
			PrxAlarmPointAttrType[] list = PrxAlarmPointAttrType.values();
			for (PrxAlarmPointAttrType item:list)
			{
				if (item.getValue()==value)
				{
					return item;
				}
			}
			return PRX_ALARM_PNT_INVALID;
		}
	};

	public enum PrxAlertPointType
	{
	
		PRX_ALERT_POINT_GENERIC_TYPE(0x0000), 	/*! generic point type */
		PRX_ALERT_POINT_ALONG_ROAD_TYPE(0x0001), /*! along road point type */
		PRX_ALERT_POINT_TOUR_GUIDE_TYPE(0x0002), /*! tour guide point type */
		PRX_ALERT_POINT_WEIGH_STATION_TYPE(0x0003), /*! weigh station point type */
		/**
		 * Shares 0x0080 with RINGER_TYPE. getItemByValue returns the first declared, so 0x0080
		 * always decodes as NON_GPI_START.
		 */
		PRX_ALERT_POINT_NON_GPI_START(0x0080), /*! start of non-GPI alert point types */
		PRX_ALERT_POINT_RINGER_TYPE(0x0080), 	/*! RINGER point type */
		PRX_ALERT_POINT_MMP_RESTRICTION_TYPE(0x0081), /*! MMP restriction point type */
		PRX_ALERT_POINT_STRATEGY_COYOTE_AFFTAC_TYPE(0x0082),
		PRX_ALERT_POINT_INVALID(0x0083);
		
		private int value;
		private PrxAlertPointType(int value)
		{
			this.value=value;

		}
		public int getValue()
		{
			return value;
		}
		/* This method returns the item of PrxAlertPointType from provided integer value */
		public static PrxAlertPointType getItemByValue(int value)
		{
			PrxAlertPointType[] list = PrxAlertPointType.values();
			for (PrxAlertPointType item:list)
			{
				if (item.getValue()==value)
				{
					return item;
				}
			}
			return PRX_ALERT_POINT_INVALID;
		}

	};
	
	/**
	 * Parcelled by ordinal. STATE_CNT, the last constant, is the default and the fallback.
	 */
	public enum PrxAlertPntStateType
	{

		PRX_ALERT_PNT_INACTIVE_STATE,
		PRX_ALERT_PNT_IN_ZONE_STATE,
		PRX_ALERT_PNT_EARLY_SPD_WARNING_STATE,
		PRX_ALERT_PNT_FULLY_ACTIVE_STATE,
		PRX_ALERT_PNT_INVALID_STATE,

		PRX_ALERT_PNT_MMP_APPROACHING_RESTRICTION_STATE ,
		PRX_ALERT_PNT_MMP_IN_RESTRICTION_STATE          ,
		PRX_ALERT_PNT_STATE_CNT

	};

	/**
	 * Parcelled by ordinal. UNKNOWN is the default and the fallback for bad indexes.
	 */
	public enum PrxCamWarningType
	{

		PRX_CAM_WARNING_800,
		PRX_CAM_WARNING_400,
		PRX_CAM_WARNING_300,
		PRX_CAM_WARNING_200,
		PRX_CAM_WARNING_CLEAR,
		PRX_CAM_WARNING_CAMERA_RUNOUT,
		PRX_CAM_WARNING_ENTERED_SECTION,
		PRX_CAM_WARNING_NONE,
		PRX_CAM_WARNING_UNKNOWN,
		
	};
	
	/**
	 * Parcelled by ordinal. INVALID is the default and the fallback for bad indexes.
	 */
	public enum SpeedCameraType
	{

		PRX_CAM_TYPE_CHECK_FIXED,
		PRX_CAM_TYPE_CHECK_TEMPORARY,
		PRX_CAM_TYPE_MOBILE,
		PRX_CAM_TYPE_AVERAGE,
		PRX_CAM_TYPE_VARIABLE,
		PRX_CAM_TYPE_RED_LIGHT,
		PRX_CAM_TYPE_USER,
		PRX_CAM_TYPE_MOBILE_ZONE,
		PRX_CAM_TYPE_DANGEROUS_ZONE,
		PRX_CAM_TYPE_DANGEROUS_POINT,
		PRX_CAM_TYPE_RISK_ZONE,
		PRX_CAM_TYPE_UNKNOWN,
		PRX_CAM_TYPE_INVALID
	};

}
