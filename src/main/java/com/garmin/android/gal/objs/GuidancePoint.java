package com.garmin.android.gal.objs;

import android.os.Parcel;
import android.os.Parcelable;

import gal.parcel.GalObjectCreator;

import java.util.Arrays;
import java.util.Objects;

/**
 * This defines a guidance point: a point on a route for which guidance is given.
 */
public class GuidancePoint extends GalObject {
    /**
     * The same type code is passed by every constructor below.
     */
    public static Parcelable.Creator<GuidancePoint> CREATOR = new GalObjectCreator(GuidancePoint.class);

    // The distance from the previous Guidance Point.
    private float mLegDist;

    // Track from this Guidance Point to the next.
    private float mDesiredTrack;

    // The difference between the previous and current desired track.
    private float mDesiredTrackDiff;

    // The cumulative distance.
    private float mCumulativeDist;

    // The estimated time enroute, in seconds.
    private long mETE;

    // The position of the Guidance Point.
    private SemiCirclePosition mPosn;

    // Guidance text to display to the user.
    private String mGuidanceText;

    // The index of this Guidance Point.
    private int mIndex;

    // The unprocessed guidance text.
    private String mRawText;

    // The ordinal of the turn arrow icon for the guidance point.
    private int mIcon;

    // The exit angle at this Guidance Point.
    private float mExitAngle;

    // The index of the exit taken at this Guidance Point.
    private int mExitIndex;

    // Opaque package data.
    private byte[] mPackage;

    /**
     * Creates an empty guidance point.
     */
    public GuidancePoint() {
        super(6002);
        mLegDist = 9.9e24f;
        mDesiredTrack = 9.9e24f;
        mDesiredTrackDiff = 9.9e24f;
        mCumulativeDist = 9.9e24f;
        mETE = -1;
        // The no-argument constructor gives every field a non-null value. This lets equals and
        // writeObjectBody run on it without a null check.
        mPosn = new SemiCirclePosition(Double.MIN_VALUE, Double.MAX_VALUE);
        mGuidanceText = "";
        mIndex = -1;
        mRawText = "";
        mIcon = -1;
        mExitAngle = 9.9e24f;
        mExitIndex = -1;
        mPackage = new byte[1];
    }

    /**
     * mPackage is not assigned here and stays null. Arrays.equals treats two nulls as equal.
     */
    public GuidancePoint(float legDist, float desiredTrack, float desiredTrackDiff, float cumulativeDist, long ete,
            SemiCirclePosition posn, String guidanceText, int index,
            String rawText, int icon, float exitAngle, int exitIndex) {
        super(6002);
        mLegDist = legDist;
        mDesiredTrack = desiredTrack;
        mDesiredTrackDiff = desiredTrackDiff;
        mCumulativeDist = cumulativeDist;
        mETE = ete;
        mPosn = posn;
        mGuidanceText = guidanceText;
        mIndex = index;
        mRawText = rawText;
        mIcon = icon;
        mExitAngle = exitAngle;
        mExitIndex = exitIndex;
    }

    /**
     * Creates a guidance point from a parcel.
     *
     * @param parcel the parcel to read from
     */
    public GuidancePoint(Parcel parcel) {
        super(6002, parcel);
    }

    /**
     * Creates a guidance point from a user route point
     *
     * @param userRoutePoint the point containing the data
     */
    public GuidancePoint(UserRoutePoint userRoutePoint) {
        super(6002);
        // Fields not assigned here keep Java defaults. mIndex and mExitIndex are 0, and mRawText
        // and mPackage are null, not the -1 and "" values of the no-argument constructor.
        mLegDist = 0;
        mCumulativeDist = 0;
        mPosn = userRoutePoint.getPosition();
        mGuidanceText = userRoutePoint.getName();
        // The raw icon is set to the ordinal of TURN_ARROW_INV_ICON, the same value getIcon falls
        // back to.
        mIcon = NavInfo.TurnArrowIconType.TURN_ARROW_INV_ICON.ordinal();
    }

    /**
     * Creates a guidance point from a TrackNavPoint
     *
     * @param trackNavPoint the item containing the data
     * @param cumulativeDist the cumulative distance traveled, in meters
     */
    public GuidancePoint(TrackNavPoint trackNavPoint, float cumulativeDist) {
        super(6002);
        mLegDist = trackNavPoint.getDist();
        mCumulativeDist = cumulativeDist;
        mPosn = trackNavPoint.getPosition();
        mGuidanceText = trackNavPoint.getLabel();
        mIcon = NavInfo.TurnArrowIconType.TURN_ARROW_INV_ICON.ordinal();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (!(o instanceof GuidancePoint)) {
            return false;
        }
        GuidancePoint other = (GuidancePoint) o;

        // mGuidanceText, mPosn and mRawText may be null, as the user route point and track nav
        // point constructors leave them; null equals only null. Floats are compared with ==, so a
        // NaN field never compares equal.
        return (mGalType == other.mGalType
            && mCumulativeDist == other.mCumulativeDist
            && mDesiredTrack == other.mDesiredTrack
            && mDesiredTrackDiff == other.mDesiredTrackDiff
            && mETE == other.mETE
            && mExitAngle == other.mExitAngle
            && mExitIndex == other.mExitIndex
            && Objects.equals(mGuidanceText, other.mGuidanceText)
            && mIcon == other.mIcon
            && mIndex == other.mIndex
            && mLegDist == other.mLegDist
            && Objects.equals(mPosn, other.mPosn)
            && Objects.equals(mRawText, other.mRawText)
            && Arrays.equals(mPackage, other.mPackage));
    }

    /**
     * Gets the cumulative distance.
     * @return the distance, in meters
     */
    public float getCumulativeDist() {
        return mCumulativeDist;
    }

    public float getDesiredTrack() {
        return mDesiredTrack;
    }

    public float getDesiredTrackDiff() {
        return mDesiredTrackDiff;
    }

    /**
     * Gets the estimated time enroute while on this route.
     *
     * @return the time in seconds
     */
    public long getETEInSeconds() {
        return mETE;
    }

    public float getExitAngle() {
        return mExitAngle;
    }

    public int getExitIndex() {
        return mExitIndex;
    }

    /**
     * Gets the guidance text for turning at this guidance point.
     *
     * @return the guidance text
     */
    public String getGuidanceText() {
        return mGuidanceText;
    }

    public NavInfo.TurnArrowIconType getIcon() {
        // An out-of-range stored ordinal, such as -1 from the empty constructor, is reported as
        // TURN_ARROW_INV_ICON.
        if (mIcon >= 0 && mIcon < NavInfo.TurnArrowIconType.values().length) {
            return NavInfo.TurnArrowIconType.values()[mIcon];
        } else {
            return NavInfo.TurnArrowIconType.TURN_ARROW_INV_ICON;
        }
    }

    public int getIconOrdinal() {
         // This can differ from the raw value passed to setIcon when that value is out of range.
         return getIcon().ordinal();
    }

    /**
     * Gets the index of this point.
     *
     * @return the index, or -1 if not set.
     */
    public int getIndex() {
        return mIndex;
    }

    /**
     * Gets the label for this item. Same as guidance text.
     *
     * @return the label
     */
    public String getLabel() {
        return mGuidanceText;
    }

    /**
     * Gets the leg distance for this guidance point.
     *
     * @return the leg distance in meters
     */
    public float getLegDist() {
        return mLegDist;
    }

    public byte[] getPackage() {
        // This returns the stored array itself, so changes made by the caller show in this object.
        return mPackage;
    }

    /**
     * Gets the position of this guidance point.
     *
     * @return the position in semi circles
     */
    public SemiCirclePosition getPosn() {
        return mPosn;
    }

    public String getRawText() {
        return mRawText;
    }

    @Override
    protected void readObjectBody(Parcel parcel) {
        // The read order must match writeObjectBody field for field. Any change to one must be
        // made to the other.
        mLegDist = parcel.readFloat();
        mDesiredTrack = parcel.readFloat();
        mDesiredTrackDiff = parcel.readFloat();
        mCumulativeDist = parcel.readFloat();
        mETE = parcel.readLong();
        mPosn = SemiCirclePosition.CREATOR.createFromParcel(parcel);
        mGuidanceText = parcel.readString();
        mIndex = parcel.readInt();
        mRawText = parcel.readString();
        mIcon = parcel.readInt();
        mExitAngle = parcel.readFloat();
        mExitIndex = parcel.readInt();
        // A null package written by writeByteArray reads back as null.
        mPackage = parcel.createByteArray();
    }

    public void setCumulativeDist(float cumulativeDist) {
        mCumulativeDist = cumulativeDist;
    }

    public void setDesiredTrack(float desiredTrack) {
        mDesiredTrack = desiredTrack;
    }

    public void setDesiredTrackDiff(float desiredTrackDiff) {
        mDesiredTrackDiff = desiredTrackDiff;
    }

    public void setETE(long ete) {
        mETE = ete;
    }

    public void setExitAngle(float exitAngle) {
        mExitAngle = exitAngle;
    }

    public void setExitIndex(int exitIndex) {
        mExitIndex = exitIndex;
    }

    public void setGuidanceText(String guidanceText) {
        mGuidanceText = guidanceText;
    }

    public void setIcon(int icon) {
        mIcon = icon;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public void setLegDist(float legDist) {
        mLegDist = legDist;
    }

    public void setPackage(byte[] thePkg) {
        mPackage = thePkg;
    }

    public void setPosn(SemiCirclePosition posn) {
        mPosn = posn;
    }

    public void setRawText(String rawText) {
        mRawText = rawText;
    }

    @Override
    protected void writeObjectBody(Parcel parcel, int flags) {
        parcel.writeFloat(mLegDist);
        parcel.writeFloat(mDesiredTrack);
        parcel.writeFloat(mDesiredTrackDiff);
        parcel.writeFloat(mCumulativeDist);
        parcel.writeLong(mETE);
        // mPosn must be non-null here, because it writes itself into the parcel.
        mPosn.writeToParcel(parcel, flags);
        parcel.writeString(mGuidanceText);
        parcel.writeInt(mIndex);
        parcel.writeString(mRawText);
        parcel.writeInt(mIcon);
        parcel.writeFloat(mExitAngle);
        parcel.writeInt(mExitIndex);
        parcel.writeByteArray(mPackage);
    }
}
