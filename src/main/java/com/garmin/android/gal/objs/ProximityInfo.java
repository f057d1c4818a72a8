package com.garmin.android.gal.objs;

import android.os.Parcel;
import android.os.Parcelable;

import gal.parcel.GalObjectCreator;

/**
 * Feature Class: Object that represents proximity info
 */
public class ProximityInfo extends GalObject
{
	// Order matters: values are parcelled by ordinal
	public enum ProximityAlertType
	{
		PROXIMITY_WARNING,
		PROXIMITY_INFO,
		PROXIMITY_INVALID,
		
	}

	/**
	* Standard constructor for reading object from a Parcel
	* 
	* @param parcel : Parcel object used to construct the ProximityInfo
	*/
	public ProximityInfo( Parcel parcel )
	{
		// Same type code as the other constructors; equals compares mGalType.
		super( 6005, parcel );
	}
	
	/**
	* Empty constructor
	*/
	public ProximityInfo()
	{
		super( 6005 );
		
		mProxAlertType = ProximityAlertType.PROXIMITY_INVALID;
		mProxPointAvailable = false;
		mProxShowCamera = false;
		// Texts start empty, not null, because equals calls equals on both.
		mProxAlertText = "";
		mProxSpeedText = "";
	}

	public ProximityInfo( int proxAlertType, boolean proxPointAvailable, boolean proxShowCamera, String proxAlertText, String proxSpeedText )
	{
		super( 6005 );

		try {
			// ArrayIndexOutOfBoundsException is a subclass of the caught type, so e.g. 3 or -1
			// becomes PROXIMITY_INVALID.
			mProxAlertType = ProximityAlertType.values()[proxAlertType];
		} catch (IndexOutOfBoundsException e) {
			mProxAlertType = ProximityAlertType.PROXIMITY_INVALID;
		}
		mProxPointAvailable = proxPointAvailable;
		mProxShowCamera = proxShowCamera;
		mProxAlertText = proxAlertText;
		mProxSpeedText = proxSpeedText;
	}

	/* (non-Javadoc)
	 * @see android.os.Parcelable.Creator
	 */
	public static Parcelable.Creator<ProximityInfo> CREATOR = new GalObjectCreator<ProximityInfo>(ProximityInfo.class);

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

		if( !(o instanceof ProximityInfo) )
		{
			return false;
		}

		ProximityInfo obj = (ProximityInfo)o;

		return ( this.mGalType == obj.mGalType
				&& mProxPointAvailable == obj.mProxPointAvailable
				&& mProxShowCamera == obj.mProxShowCamera
				&& mProxAlertText.equals(obj.mProxAlertText)
				&& mProxAlertType.equals(obj.mProxAlertType)
				&& mProxSpeedText.equals(obj.mProxSpeedText) );
	}

	/**
	 * Access mProxAlertText
	 * 
	 * @return String. Value of mProxAlertText
	 */
	public String getProxAlertText()
	{
		return this.mProxAlertText;
	}

	/**
	 * Access mProxAlertType
	 * 
	 * @return ProximityAlertType. Value of mProxAlertType
	 */
	public ProximityAlertType getProxAlertType()
	{
		return this.mProxAlertType;
	}

	/**
	 * Access mProxSpeedText
	 * 
	 * @return String. Value of mProxSpeedText
	 */
	public String getProxSpeedText()
	{
		return this.mProxSpeedText;
	}

	/**
	 * Access mProxPointAvailable
	 * 
	 * @return boolean. Value of mProxPointAvailable
	 */
	public boolean isProxPointAvailable()
	{
		return this.mProxPointAvailable;
	}

	/**
	 * Access mProxShowCamera
	 * 
	 * @return boolean. Value of mProxShowCamera
	 */
	public boolean isProxShowCamera()
	{
		return this.mProxShowCamera;
	}

	/* (non-Javadoc)
	 * @see android.os.Parcelable
	 */
	@Override
	protected void readObjectBody( Parcel source )
	{
		// Order is alert text, type ordinal, two flags, speed text, mirroring writeObjectBody.
		mProxAlertText = source.readString();
		int alertType = source.readInt();
		
		// Range check instead of a catch. With three constants only 0 to 2 are accepted; anything
		// else becomes PROXIMITY_INVALID.
		if ( (alertType >= 0) && (alertType < ProximityAlertType.values().length) ) {
			mProxAlertType = ProximityAlertType.values()[alertType];
		}
		else {
			mProxAlertType = ProximityAlertType.PROXIMITY_INVALID;
		}

		int val = source.readInt();
		// Any positive int reads as true, while the writer emits only 1 or 0; zero and negatives
		// read as false.
		mProxPointAvailable = (val > 0);

		val = source.readInt();
		mProxShowCamera = (val > 0);

		mProxSpeedText = source.readString();
	}

	/* (non-Javadoc)
	 * @see android.os.Parcelable
	 */
	@Override
	protected void writeObjectBody( Parcel dest, int flags )
	{
		dest.writeString(mProxAlertText);
		dest.writeInt(mProxAlertType.ordinal());
		dest.writeInt((mProxPointAvailable ? 1 : 0 ));
		dest.writeInt((mProxShowCamera ? 1 : 0 ));
		dest.writeString(mProxSpeedText);
	}

	private ProximityAlertType mProxAlertType;     // ProximityAlert Type
	private boolean mProxPointAvailable;           // Whether a proximity point is available
	private boolean mProxShowCamera;               // Whether the camera is shown
	private String mProxAlertText;                 // ProximityAlert Text
	private String mProxSpeedText;                 // ProximityAlert Text for Speed Limit
}
