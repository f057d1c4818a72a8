package com.garmin.android.gal.objs;

import android.os.Parcel;
import android.os.Parcelable;

import gal.parcel.GalObjectCreator;

/**
 * Class to hold all traffic alert information
 *
 */
public class TrafficAlertInfo extends GalObject {

    /**
     * Traffic state for one path, type id 2002.
     */
    public static Parcelable.Creator<TrafficAlertInfo> CREATOR = new GalObjectCreator(TrafficAlertInfo.class);

    /** Traffic alert color */
    public enum TrafficAlertColorType {
        TRF_ALERT_COLOR_GREY,
        TRF_ALERT_COLOR_GREEN,
        TRF_ALERT_COLOR_YELLOW,
        TRF_ALERT_COLOR_RED,
        TRF_ALERT_COLOR_INVALID
    }

    /** Traffic color  type */
    private TrafficAlertColorType mColor;
    /** Flag to determine if there is delay on this path */
    private boolean mIsDelayed;
    /** Delay if there is any, otherwise set to -1 */
    private long mDelay;

    /**
     * Default constructor for TrafficAlertInfo
     */
    public TrafficAlertInfo() {
        super(2002);

        // Defaults are INVALID color, not delayed, and a delay of -1 as the "no delay" value.
        mColor = TrafficAlertColorType.TRF_ALERT_COLOR_INVALID;
        mIsDelayed = false;
        mDelay = -1;
    }

    /**
     * Creates the TrafficAlertInfo from a parcel (used by the creator)
     * @param parcel - parcel holding information for creation
     */
    public TrafficAlertInfo(Parcel parcel) {
        super(2002, parcel);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (!(obj instanceof TrafficAlertInfo)) {
            return false;
        }

        TrafficAlertInfo otherTraf = (TrafficAlertInfo) obj;
        // mColor must be non-null. Enum equals compares identity, so equal colors are the same
        // constant.
        return this.mColor.equals(otherTraf.mColor) &&
               (this.mIsDelayed == otherTraf.mIsDelayed) &&
               (this.mDelay == otherTraf.mDelay);
    }

    /**
     * Get the color type of the traffic
     * @return TrafficAlertColorType
     */
    public TrafficAlertColorType getColor() {
        return mColor;
    }

    /**
     * Get the delay associated with this alert
     * @return Delay, -1 if invalid
     */
    public long getDelay() {
        return mDelay;
    }

    /**
     * Get the delay status of the traffic info
     * @return True = has delay, False = otherwise
     */
    public boolean isDelayed() {
        return mIsDelayed;
    }

    @Override
    protected void readObjectBody(Parcel theParcel) {

        try {
            // Any ordinal outside the enum, negative included, maps to INVALID instead of failing
            // the read.
            mColor = TrafficAlertColorType.values()[theParcel.readInt()];
        }
        catch (ArrayIndexOutOfBoundsException e) {
            mColor = TrafficAlertColorType.TRF_ALERT_COLOR_INVALID;
        }

        // This flag travels as a 4-byte int, not a byte as in Track and Signpost. Any nonzero
        // value is true, and both sides must keep the int width.
        mIsDelayed = (theParcel.readInt() != 0);
        mDelay = theParcel.readLong();
    }

    @Override
    protected void writeObjectBody(Parcel theParcel, int flags) {
        // The ordinal is the wire value, so the enum order is part of the format. INVALID is last,
        // at ordinal 4.
        theParcel.writeInt(mColor.ordinal());
        theParcel.writeInt(mIsDelayed ? 1 : 0);
        theParcel.writeLong(mDelay);
    }

}
