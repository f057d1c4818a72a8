package com.garmin.android.gal.objs;

import android.os.Parcel;
import android.os.Parcelable;

import gal.parcel.GalObjectCreator;

/**
 * The JcvNotification defines the next guidance point for JunctionView.
 */
public class JcvNotification extends GalObject {

    /**
     * The creator of JcvNotification.
     *
     * @see GalObject
     * @see android.os.Parcelable
     */
    public static final Parcelable.Creator<JcvNotification> CREATOR =
            new GalObjectCreator(JcvNotification.class);

    public static int NAV_KEEP_PT_IDX = 4002;

    /**
     * The announced attribute of the JcvNotification. This field indicates if the jcv notification
     * is displayed or not.
     */
    private boolean mAnnounced;

    /**
     * The hasBirdseye attribute of the JcvNotification. This field indicates if the junction has a
     * possibility to display birdseye view.
     */
    private boolean mHasBirdseye;

    /**
     * The guidancePointIndex attribute of the JcvNotification. This field indicates the guidance
     * point index to display next junction view.
     */
    private int mGuidancePointIndex;

    /**
     * The index of the route waypoint that goes with the guidance.
     */
    private int mRouteWaypointIndex;

    /**
     * Constructs a JcvNotification from a Parcel.
     *
     * @param parcel The Parcel in which the JcvNotification is obtained.
     */
    public JcvNotification(Parcel parcel) {
        super(6010, parcel);
    }

    /**
     * Constructs a new empty JcvNotification.
     */
    public JcvNotification() {
        // -1 in both indices marks them as not yet set.
        super(6010);
        mAnnounced = false;
        mHasBirdseye = false;
        mGuidancePointIndex = -1;
        mRouteWaypointIndex = -1;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (!(obj instanceof JcvNotification)) {
            return false;
        }

        JcvNotification other = (JcvNotification)obj;

        // Equal only when the type and all four fields match.
        return ((this.mGalType == other.mGalType) && (this.mAnnounced == other.mAnnounced)
                && (this.mHasBirdseye == other.mHasBirdseye)
                && (this.mGuidancePointIndex == other.mGuidancePointIndex)
                && (this.mRouteWaypointIndex == other.mRouteWaypointIndex));
    }

    /**
     * Get the guidance point index provided for junction views.
     *
     * @return The guidance point index
     */
    public int getGuidancePointIndex() {
        return mGuidancePointIndex;
    }

    /**
     * Get the route waypoint index corresponding to this guidance point.
     *
     * @return The route waypoint index
     */
    public int getRouteWaypointIndex() {
        return mRouteWaypointIndex;
    }

    /**
     * Does this notification provide a birdseye view
     *
     * @return true/false
     */
    public boolean hasBirdseye() {
        return mHasBirdseye;
    }

    /**
     * Has this notification been announced
     *
     * @return true/false
     */
    public boolean isAnnounced() {
        return mAnnounced;
    }

    /**
     * Reads the four values in the order writeObjectBody writes them: announced, birdseye,
     * guidance point index, route waypoint index. Booleans travel as ints, and any positive value
     * reads back as true.
     */
    @Override
    protected void readObjectBody(Parcel in) {

        // Read in announced flag
        this.mAnnounced = (in.readInt() > 0);

        // Read in hasBirdseye flag
        this.mHasBirdseye = (in.readInt() > 0);

        // Read in the guidance point index
        this.mGuidancePointIndex = in.readInt();

        // Read in the route way point index
        mRouteWaypointIndex = in.readInt();
    }

    /**
     * Booleans are written as 1 or 0. The order here must stay identical to readObjectBody, which
     * has no tags to realign on.
     */
    @Override
    protected void writeObjectBody(Parcel out, int flags) {

        // Write the announced flag
        out.writeInt(mAnnounced ? 1 : 0);

        // Write the hasBirdseye flag
        out.writeInt(mHasBirdseye ? 1 : 0);

        // Write the guidance point index
        out.writeInt(mGuidancePointIndex);

        // Write the route way point index
        out.writeInt(mRouteWaypointIndex);
    }
}
