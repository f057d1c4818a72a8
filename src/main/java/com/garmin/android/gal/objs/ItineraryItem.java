package com.garmin.android.gal.objs;

import android.os.Parcel;
import android.os.Parcelable;

import gal.parcel.GalObjectCreator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The ItineraryItem object.
 */
public class ItineraryItem extends GalObject {

    /**
     * The creator of ItineraryItem.
     *
     * @see GalObject
     * @see android.os.Parcelable
     */
    public static Parcelable.Creator<ItineraryItem> CREATOR =
            new GalObjectCreator(ItineraryItem.class);

    /**
     * The distance this item will take to complete.
     */
    private float mDistance;

    /**
     * The estimated time to complete this item.
     */
    private int mETE;

    /**
     * The list of {@link GuidancePoint} along the route item.
     */
    private List<GuidancePoint> mGuidancePoints;

    /**
     * The icon, a turn arrow.
     */
    private int mIcon;

    /**
     * The mode used for this route item.
     */
    private Mode mMode;

    /**
     * The number of stops between this item and the next one.
     */
    private int mNumStops;

    /**
     * The package info.
     */
    private byte[] mPackage;

    /**
     * The raw text description of this item.
     */
    private String mRawText;

    /**
     * The text description of this item.
     */
    private String mText;

    /**
     * The date of when the transit begins.
     */
    private GarminDate mTransitDepartureDate;
    /**
     * The time this transit begins.
     */
    private GarminTime mTransitDepartureTime;

    /**
     * Create a ItineraryItem object.
     */
    public ItineraryItem() {
        // Every field gets a non-null default here so that equals and writeObjectBody can
        // dereference them. -1 marks ETE, stop count and icon as unset, and 9.9E24F is the default
        // distance.
        super(6004);
        mETE = -1;
        mDistance = 9.9E24F;
        mNumStops = -1;
        mMode = Mode.MODE_INVALID;
        mGuidancePoints = new ArrayList<GuidancePoint>();
        mText = "";
        mRawText = "";
        mIcon = -1;
        mTransitDepartureDate = new GarminDate();
        mTransitDepartureTime = new GarminTime();
    }

    /**
     * Create a ItineraryItem object from its values.
     */
    public ItineraryItem(int ete, float distance, int numStops, int modeAsInt,
            List<GuidancePoint> guidancePoints, String text, String rawText, int icon,
            GarminDate transitDepartureDate, GarminTime transitDepartureTime) {
        super(6004);

        mETE = ete;
        mDistance = distance;
        mNumStops = numStops;
        // An out-of-range mode number becomes MODE_INVALID. A negative index throws
        // ArrayIndexOutOfBoundsException, a subclass of the caught type, so negatives are covered
        // too. For example, modeAsInt 4 gives MODE_METRO_RAILWAY.
        try {
            mMode = Mode.values()[modeAsInt];
        } catch (IndexOutOfBoundsException e) {
            mMode = Mode.MODE_INVALID;
        }
        // The list is kept by reference, not copied. writeObjectBody requires it to be non-null.
        mGuidancePoints = guidancePoints;
        mText = text;
        mRawText = rawText;
        mIcon = icon;
        mTransitDepartureDate = transitDepartureDate;
        mTransitDepartureTime = transitDepartureTime;

    }

    /**
     * Create a ItineraryItem object.
     *
     * @param in The itineraryItem Parcel.
     */
    public ItineraryItem(Parcel in) {
        super(6004, in);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (!(obj instanceof ItineraryItem)) {
            return false;
        }

        ItineraryItem other = (ItineraryItem)obj;

        // Compares every parceled field, with package bytes compared by content. mMode, both texts
        // and both transit fields are dereferenced, so they must be non-null on this side.
        return ((mGalType == other.mGalType) && (mDistance == other.mDistance)
                && (mETE == other.mETE)
                && (mGuidancePoints == null ? other.mGuidancePoints == null
                        : mGuidancePoints.equals(other.mGuidancePoints))
                && (mIcon == other.mIcon) && (mMode.equals(other.mMode))
                && (mNumStops == other.mNumStops) && Arrays.equals(mPackage, other.mPackage)
                && mRawText.equals(other.mRawText) && mText.equals(other.mText)
                && mTransitDepartureDate.equals(other.mTransitDepartureDate)
                && mTransitDepartureTime.equals(other.mTransitDepartureTime));
    }

    /**
     * Get the distance this item will take to complete.
     *
     * @return The distance this item will take to complete.
     */
    public float getDistance() {
        return mDistance;
    }

    /**
     * Get the estimated time to complete this item.
     *
     * @return The estimated time to complete this item.
     */
    public int getETE() {
        return mETE;
    }

    /**
     * Get the list of {@link GuidancePoint} along the route item.
     *
     * @return The list of {@link GuidancePoint} along the route item.
     */
    public List<GuidancePoint> getGuidancePoints() {
        return mGuidancePoints;
    }

    /**
     * Get the text description of this item.
     *
     * @return The text description of this item.
     */
    public String getGuidanceText() {
        return mText;
    }

    /**
     * See {@link #getRawText()}.
     *
     * @return See {@link #getRawText()}.
     */
    @Deprecated
    public String getText() {
        // Returns the raw text, the same as getRawText, not getGuidanceText.
        return mRawText;
    }

    /**
     * Get the image icon id.
     *
     * @return The image icon id.
     */
    public NavInfo.TurnArrowIconType getIcon() {
        // Values below zero, or at or past the ordinal of TURN_ARROW_INV_ICON, map to that
        // constant. So the unset value -1 yields TURN_ARROW_INV_ICON instead of an array error.
        if (mIcon < 0 || mIcon >= NavInfo.TurnArrowIconType.TURN_ARROW_INV_ICON.ordinal()) {
            return NavInfo.TurnArrowIconType.TURN_ARROW_INV_ICON;
        }
        return NavInfo.TurnArrowIconType.values()[mIcon];
    }

    /**
     * Get the {@code Mode} of this item.
     *
     * @return The {@code Mode} of this item.
     */
    public Mode getMode() {
        return mMode;
    }

    /**
     * Get the number of stops between this item and the next one.
     *
     * @return The number of stops between this item and the next one.
     */
    public int getNumStops() {
        return mNumStops;
    }

    /**
     * Get the raw text description of this item.
     *
     * @return The raw text description of this item.
     */
    public String getRawText() {
        return mRawText;
    }

    /**
     * Get the date of when the transit begins.
     *
     * @return The date of when the transit begins.
     */
    public GarminDate getTransitDepartureDate() {
        return mTransitDepartureDate;
    }

    /**
     * Get the time of when the transit begins.
     *
     * @return The time of when the transit begins.
     */
    public GarminTime getTransitDepartureTime() {
        return mTransitDepartureTime;
    }

    @Override
    protected void readObjectBody(Parcel in) {

        // Field order must match writeObjectBody exactly: distance, ETE, guidance points, mode,
        // stops, text, raw text, icon, package, then the two flagged transit fields.
        mDistance = in.readFloat();
        mETE = in.readInt();

        mGuidancePoints = new ArrayList<GuidancePoint>();
        // The count comes before the points. Each point is read by GuidancePoint's creator, so its
        // layout must match GuidancePoint.writeToParcel.
        int guidancePointCount = in.readInt();
        for (int i = 0; i < guidancePointCount; ++i) {

            mGuidancePoints.add(GuidancePoint.CREATOR.createFromParcel(in));

        }

        try {
            // An ordinal outside Mode's range becomes MODE_INVALID rather than throwing.
            mMode = Mode.values()[in.readInt()];
        } catch (Exception e) {
            mMode = Mode.MODE_INVALID;
        }
        mNumStops = in.readInt();
        mText = in.readString();
        mRawText = in.readString();
        mIcon = in.readInt();
        // Package bytes may be null. A null written by Parcel.writeByteArray is read back here as
        // null.
        mPackage = in.createByteArray();

        // Read in a flag to signal if we transitDepartureDate is present or
        // not.
        if ((in.readInt() > 0)) {
            // When the flag is 0, no date data follows and the field is left as it was.
            mTransitDepartureDate = GarminDate.CREATOR.createFromParcel(in);
        }
        // Read in a flag to signal if we transitDepartureTime is present or
        // not.
        if ((in.readInt() > 0)) {
            mTransitDepartureTime = GarminTime.CREATOR.createFromParcel(in);
        }

    }

    @Override
    public String toString() {
        return "ItineraryItem { " + mETE + ", " + mDistance + ", " + mNumStops + ", " + mMode + " }";
    }

    @Override
    protected void writeObjectBody(Parcel out, int flags) {

        out.writeFloat(mDistance);
        out.writeInt(mETE);
        // Requires a non-null guidance point list. The size goes first so the reader knows how
        // many points to read.
        int size = mGuidancePoints.size();
        out.writeInt(size);
        for (int i = 0; i < size; ++i) {
            mGuidancePoints.get(i).writeToParcel(out, flags);
        }
        // The mode is sent by ordinal, so writer and reader must share the same Mode constant
        // order.
        out.writeInt(mMode.ordinal());
        out.writeInt(mNumStops);
        out.writeString(mText);
        out.writeString(mRawText);
        out.writeInt(mIcon);
        out.writeByteArray(mPackage);

        // Write out if we have a transitDepartureDate or not.
        if (mTransitDepartureDate != null) {
            // The 1/0 flag lets the reader tell an absent date apart from a present one.
            out.writeInt(1);
            mTransitDepartureDate.writeToParcel(out, flags);
        } else {
            out.writeInt(0);
        }

        // Write out if we have a transitDepartureTime or not.
        if (mTransitDepartureTime != null) {
            out.writeInt(1);
            mTransitDepartureTime.writeToParcel(out, flags);
        } else {
            out.writeInt(0);
        }

    }

    /**
     * The modes of transportation supported by this itinerary.
     */
    public enum Mode {
        /**
         * The Itinerary should include automotive (car, truck, etc) only
         */
        MODE_AUTOMOTIVE,

        /**
         * The Itinerary should include walking only
         */
        MODE_WALKING,

        /**
         * The Itinerary should include BUS transit.
         */
        MODE_BUS,

        /**
         * The Itinerary should include TAXI transit.
         */
        MODE_TAXI,

        /**
         * The Itinerary should include TRAIN transit.
         */
        MODE_METRO_RAILWAY,

        /**
         * The Itinerary should include raiload transit.
         */
        MODE_RAILROAD,

        /**
         * The Itinerary should include funicular transit.
         */
        MODE_FUNICULAR,

        /**
         * The Itinerary should include water taxi transit.
         */
        MODE_WATER_TAXI,

        /**
         * The Itinerary should include tram transit.
         */
        MODE_TRAM,

        /**
         * Invalid or unknown mode.
         */
        MODE_INVALID
    }
}
