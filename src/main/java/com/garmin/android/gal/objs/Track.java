package com.garmin.android.gal.objs;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import gal.parcel.GalObjectCreator;

/**
 * Track with its summary statistics, type id 51002. The fields travel in a fixed order through
 * writeObjectBody and readObjectBody.
 */
public class Track extends GalObject {
    
    public static Parcelable.Creator<Track> CREATOR = new GalObjectCreator(Track.class);

    public enum TrackColor {
        BLACK,
        DK_RED,
        DK_GREEN,
        DK_YELLOW,
        DK_BLUE,
        DK_MAGENTA,
        DK_CYAN,
        LT_GRAY,
        DK_GRAY,
        RED,
        GREEN,
        YELLOW,
        BLUE,
        MAGENTA,
        CYAN,
        WHITE,
        LT_BLUE,
        TRANSPARENT
    }

    private String mName;
    private int mGdbId;
    private int mUdbId;
    private String mFilename;
    /**
     * CYAN is the default here and also the fallback when a parcel holds an out-of-range color
     * ordinal.
     */
    private TrackColor mTrackColor;
    private boolean mIsCurrentTrack;
    private boolean mShowOnMap;
    private long mStartTime;
    private SemiCirclePosition mStartPoint;
    private float mDistance;
    private float mArea;
    private float mTotalAscent;
    private float mTotalDescent;
    private float mMaxElevation;
    private float mMinElevation;
    private boolean mShowElevation;

    public Track() {
        super(51002);
        mTrackColor = TrackColor.CYAN;
    }

    public Track(Parcel parcel) {
        super(51002, parcel);
    }

    /**
     * Lets a subclass reuse this body layout under its own type id.
     */
    public Track(int galType, Parcel parcel) {
        super(galType, parcel);
    }

    public Track( String name,
                  int gdbId,
                  int udbId,
                  int trackColorIndex,
                  boolean showOnMap,
                  long startTime,
                  SemiCirclePosition startPoint,
                  float distance,
                  float area,
                  float totalAscent,
                  float totalDescent,
                  float maxElevation,
                  float minElevation,
                  boolean showElevation ) {

        this();

        mName = name;
        mGdbId = gdbId;
        mUdbId = udbId;
        // Only indexes 0 through 17 take effect, as in the parcel, and any other value keeps CYAN.
        // For example, 4 gives DK_BLUE, while 18 or -1 leave CYAN.
        if ( trackColorIndex >= 0 && trackColorIndex < TrackColor.values().length ) {
            mTrackColor = TrackColor.values()[trackColorIndex];
        }
        mShowOnMap = showOnMap;
        mStartTime = startTime;
        mStartPoint = startPoint;
        mDistance = distance;
        mArea = area;
        mTotalAscent = totalAscent;
        mTotalDescent = totalDescent;
        mMaxElevation = maxElevation;
        mMinElevation = minElevation;
        mShowElevation = showElevation;
    }

    /**
     * Gets the Area
     * @return Area
     */
    public float getArea() {

        return mArea;
    }

    /**
     * Gets the Distance
     * @return Distance
     */
    public float getDistance() {

        return mDistance;
    }

    /**
     * Gets the file name of the linked track file
     * @return file name of the track file
     */
    public String getFilename() {

        return mFilename;
    }

    /**
     * Gets the GDB ID
     * @return GDB Track Id
     */
    public int getGdbId() {

        return mGdbId;
    }

    /**
     * Gets the MaxElevation
     * @return MaxElevation
     */
    public float getMaxElevation() {

        return mMaxElevation;
    }

    /**
     * Gets the MinElevation
     * @return MinElevation
     */
    public float getMinElevation() {

        return  mMinElevation;
    }

    /**
     * Gets the name
     * @return Name of the Track
     */
    public String getName() {

        return mName;
    }

    /**
     * Gets the start point
     * @return Start point of the Track
     */
    public SemiCirclePosition getStartPoint() {

        return mStartPoint;
    }

    /**
     * Gets the start time
     * @return start time
     */
    public long getStartTime() {

        return mStartTime;
    }

    /**
     * Gets the TotalAscent
     * @return TotalAscent
     */
    public float getTotalAscent() {

        return mTotalAscent;
    }

    /**
     * Gets the TotalDescent
     * @return TotalDescent
     */
    public float getTotalDescent() {
        return mTotalDescent;
    }

    /**
     * Gets the track color
     * @return Color of the track
     */
    public TrackColor getTrackColor() {

        return mTrackColor;
    }

    /**
     * Gets the UDB ID
     * @return UDB Track Id
     */
    public int getUdbId() {

        return mUdbId;
    }

    /**
     * Is Archived Track (track linked to a file)
     * @return Is Archived Track
     */
    public boolean isArchivedTrack() {

        // Archived means a non-null, non-empty file name is set.
        return !TextUtils.isEmpty(mFilename);
    }

    /**
     * Is Current Log
     * @return Is Current Log
     */
    public boolean isCurrentTrack() {

        return mIsCurrentTrack;
    }

    /**
     * Is Elevation profile there
     * @return Is Elevation profile there
     */
    public boolean isShowElevation() {

        return mShowElevation;
    }

    /**
     * Is the track show on map
     * @return Is the track show on map
     */
    public boolean isShowOnMap() {

        return mShowOnMap;
    }

    @Override
    protected void readObjectBody( Parcel parcel ) {

        // Field order must mirror writeObjectBody. The start point comes last, behind a presence
        // byte.
        mName = parcel.readString();
        mGdbId = parcel.readInt();
        mUdbId = parcel.readInt();

        mFilename = parcel.readString();

        // Only a byte of exactly 1 reads as true.
        mIsCurrentTrack = parcel.readByte() == 1;
        int trackColorIndex = parcel.readInt();
        // The color travels as an enum ordinal, so reordering or inserting constants changes the
        // meaning of stored values. An out-of-range value falls back to CYAN instead of throwing.
        if ( trackColorIndex >= 0 && trackColorIndex < TrackColor.values().length ) {
            mTrackColor = TrackColor.values()[trackColorIndex];
        } else {
            mTrackColor = TrackColor.CYAN;
        }

        mShowOnMap = parcel.readByte() == 1;
        mDistance = parcel.readFloat();
        mArea = parcel.readFloat();
        mTotalAscent = parcel.readFloat();
        mTotalDescent = parcel.readFloat();
        mMaxElevation = parcel.readFloat();
        mMinElevation = parcel.readFloat();
        mShowElevation = parcel.readByte() == 1;
        mStartTime = parcel.readLong();

        // A presence byte of 1 means a position follows. Otherwise mStartPoint is left untouched,
        // which is null for a new object.
        if ( parcel.readByte() == 1 ) {
            mStartPoint = SemiCirclePosition.CREATOR.createFromParcel( parcel );
        }
    }

    /**
     * Sets the Area
     * @param area The Area
     */
    public void setArea(float area) {

        mArea = area;
    }

    /**
     * Sets if the Track is the current Log
     * @param isCurrentTrack Whether the Track is the current Log
     */
    public void setCurrentTrack(boolean isCurrentTrack) {

        mIsCurrentTrack = isCurrentTrack;
    }

    /**
     * Sets the Distance
     * @param distance The Distance
     */
    public void setDistance(float distance) {

        mDistance = distance;
    }

    /**
     * Sets the linked file name of the Track
     * @param filename The archive file name
     */
    public void setFilename(String filename) {

        mFilename = filename;
    }

    /** Sets the GDB ID
     * @param gdbId GDB Track Id
     */
    public void setGdbId( int gdbId ) {

        mGdbId = gdbId;
    }

    /**
     * Sets the MaxElevation
     * @param maxElevation The MaxElevation
     */
    public void setMaxElevation(float maxElevation) {

        mMaxElevation = maxElevation;
    }

    /**
     * Sets the MinElevation
     * @param minElevation The MinElevation
     */
    public void setMinElevation(float minElevation) {

        mMinElevation = minElevation;
    }

    /**
     * Sets the name
     * @param name The name of the Track
     */
    public void setName(String name) {

        mName = name;
    }

    /**
     * Sets it elevation profile should see
     * @param showElevation Should it show elevation profile
     */
    public void setShowElevation(boolean showElevation) {

        mShowElevation = showElevation;
    }

    /**
     * Sets if Should it show on map
     * @param showOnMap Should it show on map
     */
    public void setShowOnMap(boolean showOnMap) {

        mShowOnMap = showOnMap;
    }

    /**
     * Sets the start point of the Track
     * @param startPoint The Start point of the Track
     */
    public void setStartPoint(SemiCirclePosition startPoint) {

        mStartPoint = startPoint;
    }

    /**
     * Sets the start time of the Track
     * @param startTime The Start time of the Track
     */
    public void setStartTime(long startTime) {

        mStartTime = startTime;
    }

    /**
     * Sets the total ascent in the Track
     * @param totalAscent Sets the total ascent in the Track
     */
    public void setTotalAscent(float totalAscent) {

        mTotalAscent = totalAscent;
    }

    /**
     * Sets the total descent in the Track
     * @param totalDescent Sets the total descent in the Track
     */
    public void setTotalDescent(float totalDescent) {
        mTotalDescent = totalDescent;
    }

    /**
     * Any value is accepted here, including null. writeObjectBody calls ordinal() on it, though,
     * so it must be non-null before writing.
     */
    public void setTrackColor(TrackColor color) {

        mTrackColor = color;
    }

    /** Sets the UDB ID
     * @param udbId UDB Track Id
     */
    public void setUdbId( int udbId ) {

        mUdbId = udbId;
    }

    @Override
    protected void writeObjectBody(Parcel parcel, int flags) {

        parcel.writeString(mName);
        parcel.writeInt(mGdbId);
        parcel.writeInt(mUdbId);

        parcel.writeString(mFilename);

        parcel.writeByte((byte) (mIsCurrentTrack ? 1 : 0));
        // Written as an ordinal. This is the int the reader bounds-checks against
        // TrackColor.values().
        parcel.writeInt(mTrackColor.ordinal());

        parcel.writeByte((byte) (mShowOnMap ? 1 : 0));
        parcel.writeFloat(mDistance);
        parcel.writeFloat(mArea);
        parcel.writeFloat(mTotalAscent);
        parcel.writeFloat(mTotalDescent);
        parcel.writeFloat(mMaxElevation);
        parcel.writeFloat(mMinElevation);
        parcel.writeByte((byte) (mShowElevation ? 1 : 0));
        parcel.writeLong(mStartTime);

        // The presence flag lets a null start point round-trip as null. The reader checks for
        // exactly 1.
        parcel.writeByte((byte) (mStartPoint != null ? 1 : 0));
        if (mStartPoint != null) {
            mStartPoint.writeToParcel(parcel, flags);
        }
    }
}
