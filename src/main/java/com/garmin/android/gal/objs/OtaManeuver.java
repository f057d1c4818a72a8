/*
 * Holds one step of a route as a parcelable value: display text, phonemes and three CannedSpeech
 * token sets for spoken guidance, distances and time, transit details, an OtaPosition, and map and
 * node ids. The default constructor fills every string with "", every number with -1 and every
 * nested object with a fresh instance, so equals and writeObjectBody can call into each reference
 * field directly. readObjectBody and writeObjectBody together define one parcel layout. They must
 * list the same fields in the same order with matching read and write types. Both constructors
 * pass the type code 300004 to GalObject.
 */
package com.garmin.android.gal.objs;

import android.os.Parcel;
import android.os.Parcelable;

import gal.parcel.GalObjectCreator;

/*******************************************************************************************
 * Description:		Maneuver object class.  Used as part of a route object.
 ******************************************************************************************/
public class OtaManeuver extends GalObject
{
    //Constants for mAction
    public static final int ACTION_CONTINUE = 0x00;
    /**
     * Right-hand actions run from 0x01 to 0x07 and their left-hand mirrors from 0x0A to 0x10, so
     * each left code is its right code plus 9: TURN_RIGHT 0x03 plus 9 gives TURN_LEFT 0x0C, and
     * ROUNDABOUT_RIGHT 0x07 gives ROUNDABOUT_LEFT 0x10. The two destination codes sit between the
     * groups.
     */
    public static final int ACTION_EXIT_RIGHT = 0x01;
    public static final int ACTION_MERGE_RIGHT = 0x02;
    public static final int ACTION_TURN_RIGHT = 0x03;
    public static final int ACTION_SHARP_RIGHT = 0x04;
    public static final int ACTION_UTURN_RIGHT = 0x05;
    public static final int ACTION_CLOVERLEAF_RIGHT = 0x06;
    public static final int ACTION_ROUNDABOUT_RIGHT = 0x07;
    public static final int ACTION_DESTINATION_VIA = 0x08;
    public static final int ACTION_DESTINATION = 0x09;
    public static final int ACTION_EXIT_LEFT = 0x0A;
    public static final int ACTION_MERGE_LEFT = 0x0B;
    public static final int ACTION_TURN_LEFT = 0x0C;
    public static final int ACTION_SHARP_LEFT = 0x0D;
    public static final int ACTION_UTURN_LEFT = 0x0E;
    public static final int ACTION_CLOVERLEAF_LEFT = 0x0F;
    public static final int ACTION_ROUNDABOUT_LEFT = 0x10;
    public static final int ACTION_UNKNOWN = 0x11;
    
    /**
     * These masks split one packed value: the low five bits (0 to 31) hold the icon number, bit 5
     * (32) is the mirror bit and bit 7 (128) is a separate roundabout-exit bit, so 35 masks to
     * icon 3 with the mirror bit set.
     */
    private static final int MANEUVER_ICON_MIRROR_MASK = (1<<5);
    private static final int MANEUVER_ICON_MASK = ((1<<5)-1);
    private static final int MANEUVER_ROUNDABOUT_EXIT = (1<<7);

    /**
     * getModalManeuver indexes values() by position, so the declaration order of these nine
     * constants is part of the encoding; reordering or inserting one changes what every stored
     * number decodes to.
     */
    public enum ModalManeuver
    {
        CONTINUE, WAIT, APPROACH_STOP, LEAVE_STOP, ENTER_VEHICLE, EXIT_VEHICLE, CHANGE_VEHICLE, CROSS_STREET, START_AT_STOP;
        public static ModalManeuver getModalManeuver(int modalManeuver)
        {
            // Only the low four bits pick the constant, so the 0x10 bit tested by isLeft is
            // ignored here; for 0x13 the low nibble is 3, giving LEAVE_STOP. A low nibble of 9 to
            // 15 has no constant and makes the array access throw ArrayIndexOutOfBoundsException.
            return values()[modalManeuver&0xf];
        }
        public static boolean isLeft(int modalManeuver)
        {
            // Tests bit 4 alone, so one int carries both the maneuver kind and its side: 0x13 is a
            // left LEAVE_STOP, while 0x03 is the same maneuver without the left bit.
            return ((modalManeuver&0x10)==0x10);
        }
    }

    /**
     * Required for the Parcelable interface
     */
    public static Parcelable.Creator<OtaManeuver> CREATOR = new GalObjectCreator<OtaManeuver>(OtaManeuver.class);
    
    /**
     * Constructor, used to re-create the object from a Parcel.
     * 
     * @param source		The Parcel to read this object from.
     */
    public OtaManeuver(Parcel source)
    {
        // Unlike the default constructor this sets no defaults itself; it hands the source to
        // GalObject with the same type code.
        super(300004, source);
    }

    /**
     * Default Constructor
     */
    public OtaManeuver()
    {
        super(300004);
        // Empty strings rather than null keep the String.equals calls in equals from throwing on a
        // fresh object; -1 marks numeric fields not yet filled.
        mManeuverText = "";
        mManeuverPhoneme = "";
        mWarningPhoneme = "";
        mContinuePhoneme = "";
        mUpcomingStreet = "";
        mNextTurnStreet = "";
        mLegDistance = -1;
        mManeuverDistance = -1;
        mWarningDistance = -1;
        mManeuverFlags = -1;
        // Nested objects are created up front because equals and writeObjectBody call methods on
        // them without null checks.
        mCannedContinueTokens = new CannedSpeech();
        mCannedWarningTokens = new CannedSpeech();
        mCannedManeuverTokens = new CannedSpeech();
        mTime = -1;
        mManeuverIndex = -1;
        mAction = -1;
        mRoundaboutExit = "";
        mCrossStreet = "";
        mPosition = new OtaPosition();
        mMode = -1;
        mNodeType = -1;
        mModalManeuver = -1;
        mDepartureDate = -1;
        mNextDepartureDate = -1;
        mTransitPointName = "";
        mTransitLineName = "";
        mTransitLineStart = "";
        mTransitLineEnd = "";
        mTransitItineraryText = "";
        mModalManeuverText = "";
        mTransitLineColor = -1;
        mDestinationFlag = -1;
        mMapId = -1;
        mNodeId = -1;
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
        if(!(o instanceof OtaManeuver))
        {
            return false;
        }
        OtaManeuver m = (OtaManeuver)o;
        // Besides the type code, every field is compared: primitives with ==, and strings, token
        // sets and the position by calling equals on this object's value, so a null reference
        // field on this side throws NullPointerException.
        return 
            mGalType == m.mGalType
            && mAction == m.mAction
            && this.mCannedContinueTokens.equals(m.mCannedContinueTokens)
            && this.mCannedManeuverTokens.equals(m.mCannedManeuverTokens)
            && this.mCannedWarningTokens.equals(m.mCannedWarningTokens)
            && this.mContinuePhoneme.equals(m.mContinuePhoneme)
            && this.mCrossStreet.equals(m.mCrossStreet)
            && this.mDepartureDate == m.mDepartureDate
            && this.mDestinationFlag == m.mDestinationFlag
            && this.mLegDistance == m.mLegDistance
            && this.mManeuverDistance == m.mManeuverDistance
            && this.mManeuverFlags == m.mManeuverFlags
            && this.mManeuverIndex == m.mManeuverIndex
            && this.mManeuverPhoneme.equals(m.mManeuverPhoneme)
            && this.mManeuverText.equals(m.mManeuverText)
            && this.mMapId == m.mMapId
            && this.mModalManeuver == m.mModalManeuver
            && this.mModalManeuverText.equals(m.mModalManeuverText)
            && this.mMode == m.mMode
            && this.mNextDepartureDate == m.mNextDepartureDate
            && this.mNextTurnStreet.equals(m.mNextTurnStreet)
            && this.mNodeId == m.mNodeId
            && this.mNodeType == m.mNodeType
            && this.mPosition.equals(m.mPosition)
            && this.mRoundaboutExit.equals(m.mRoundaboutExit)
            && this.mTime == m.mTime
            && this.mTransitItineraryText.equals(m.mTransitItineraryText)
            && this.mTransitLineColor == m.mTransitLineColor
            && this.mTransitLineEnd.equals(m.mTransitLineEnd)
            && this.mTransitLineName.equals(m.mTransitLineName)
            && this.mTransitLineStart.equals(m.mTransitLineStart)
            && this.mTransitPointName.equals(m.mTransitPointName)
            && this.mUpcomingStreet.equals(m.mUpcomingStreet)
            && this.mWarningDistance == m.mWarningDistance
            && this.mWarningPhoneme.equals(m.mWarningPhoneme);
    }

    /**
     * A Parcel carries no field names, so this sequence must match writeObjectBody exactly.
     * mNextTurnStreet comes before mUpcomingStreet here, unlike in the constructor. Reading one
     * value too many or too few shifts every later field.
     */
    @Override
    protected void readObjectBody(Parcel source)
    {
        mManeuverText = source.readString();
        mManeuverPhoneme = source.readString();
        mWarningPhoneme = source.readString();
        mContinuePhoneme = source.readString();
        mNextTurnStreet = source.readString();
        mUpcomingStreet = source.readString();
        // A fresh CannedSpeech is created for each token set and then reads its own part of the
        // parcel at exactly this point, between the upcoming street and the cross street.
        mCannedManeuverTokens = new CannedSpeech();
        mCannedManeuverTokens.readFromParcel(source);
        mCannedWarningTokens = new CannedSpeech();
        mCannedWarningTokens.readFromParcel(source);
        mCannedContinueTokens = new CannedSpeech();
        mCannedContinueTokens.readFromParcel(source);
        mCrossStreet = source.readString();
        mRoundaboutExit = source.readString();
        mDestinationFlag = source.readInt();
        mLegDistance = source.readInt();
        mManeuverDistance = source.readInt();
        mWarningDistance = source.readInt();
        mManeuverFlags = source.readInt();
        mTime = source.readInt();
        mAction = source.readInt();
        mPosition = new OtaPosition();
        mPosition.readFromParcel(source);
        mManeuverIndex = source.readInt();
        mMode = source.readInt();
        mNodeType = source.readInt();
        mModalManeuver = source.readInt();
        // The two dates are longs on both sides; reading either as an int would misalign the
        // transit strings and ids that follow.
        mDepartureDate = source.readLong();
        mNextDepartureDate = source.readLong();
        mTransitPointName =  source.readString();
        mTransitLineName =  source.readString();
        mTransitLineStart =  source.readString();
        mTransitLineEnd =  source.readString();
        mTransitLineColor = source.readInt();
        mTransitItineraryText =  source.readString();
        mModalManeuverText =  source.readString();
        mMapId = source.readInt();
        mNodeId = source.readInt();
    }
    /**
     * Writes the layout readObjectBody expects, so a new field has to be added at the same place
     * in both methods; the three token sets and the position must be non-null because
     * writeToParcel is called on them directly.
     */
    @Override
    protected void writeObjectBody(Parcel dest, int flags)
    {
        dest.writeString(mManeuverText);
        dest.writeString(mManeuverPhoneme);
        dest.writeString(mWarningPhoneme);
        dest.writeString(mContinuePhoneme);
        dest.writeString(mNextTurnStreet);
        dest.writeString(mUpcomingStreet);
        mCannedManeuverTokens.writeToParcel(dest,flags);
        mCannedWarningTokens.writeToParcel(dest,flags);
        mCannedContinueTokens.writeToParcel(dest,flags);
        dest.writeString(mCrossStreet);
        dest.writeString(mRoundaboutExit);
        dest.writeInt(mDestinationFlag);
        dest.writeInt(mLegDistance);
        dest.writeInt(mManeuverDistance);
        dest.writeInt(mWarningDistance);
        dest.writeInt(mManeuverFlags);
        dest.writeInt(mTime);
        dest.writeInt(mAction);
        mPosition.writeToParcel(dest,flags);
        dest.writeInt(mManeuverIndex);
        dest.writeInt(mMode);
        dest.writeInt(mNodeType);
        dest.writeInt(mModalManeuver);
        dest.writeLong(mDepartureDate);
        dest.writeLong(mNextDepartureDate);
        dest.writeString(mTransitPointName);
        dest.writeString(mTransitLineName);
        dest.writeString(mTransitLineStart);
        dest.writeString(mTransitLineEnd);
        dest.writeInt(mTransitLineColor);
        dest.writeString(mTransitItineraryText);
        dest.writeString(mModalManeuverText);
        dest.writeInt(mMapId);
        dest.writeInt(mNodeId);
    }
    
    /**
     * Member variables
     */
    public CannedSpeech mCannedContinueTokens;
    public CannedSpeech mCannedManeuverTokens;
    public CannedSpeech mCannedWarningTokens;
    public String mContinuePhoneme;
    public String mCrossStreet;
    public long mDepartureDate;
    public int mDestinationFlag;
    public int mLegDistance;
    public int mManeuverDistance;
    public int mManeuverFlags;
    public int mManeuverIndex;
    public String mManeuverPhoneme;
    public String mManeuverText;
    public int mMapId;
    public int mModalManeuver;
    public String mModalManeuverText;
    public int mMode;
    public long mNextDepartureDate;
    public String mNextTurnStreet;
    public int mNodeId;
    public int mNodeType;
    public OtaPosition mPosition;
    public String mRoundaboutExit;
    public int mTime;
    public String mTransitItineraryText;
    public int mTransitLineColor;
    public String mTransitLineEnd;
    public String mTransitLineName;
    public String mTransitLineStart;
    public String mTransitPointName;
    public String mUpcomingStreet;
    public int mWarningDistance;
    public String mWarningPhoneme;
    /**
     * Holds one of the ACTION_ codes, or -1 from the default constructor; it is declared last but
     * written mid-body, since only the read and write methods define the parcel order.
     */
    public int mAction;
}
