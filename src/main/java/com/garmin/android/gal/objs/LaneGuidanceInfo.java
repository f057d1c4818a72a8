package com.garmin.android.gal.objs;

import android.os.Parcel;
import android.os.Parcelable;

import gal.parcel.GalObjectCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * The LaneGuidanceInfo defines the lane list for a current intersection.
 */
public class LaneGuidanceInfo extends GalObject {

    /**
     * The creator of LaneGuidanceInfo.
     *
     * @see GalObject
     * @see android.os.Parcelable
     */
    public static Parcelable.Creator<LaneGuidanceInfo> CREATOR =
            new GalObjectCreator(LaneGuidanceInfo.class);

    /**
     * The guidance point is active where lane info is being displayed so if true the lane info
     * corresponds to a guidance point.
     */
    private boolean mIsGuidancePoint;

    /**
     * The lane is active and should be used to remain on the route.
     */
    private boolean mLaneActive;

    /**
     * The list of lane guidance data. It is only instantiated when there is lane data.
     *
     * @see LaneGuidanceData
     */
    private List<LaneGuidanceData> mLaneData;

    /**
     * The number of lanes in the array for this guidance point.
     */
    private int mNumLanes;

    /**
     * The list of lanes should be reversed to be displayed.
     */
    private boolean mRightToLeft;

    /**
     * Constructs a LaneGuidanceInfo from a Parcel.
     *
     * @param parcel The Parcel in which the LaneGuidanceInfo is obtained.
     */
    public LaneGuidanceInfo(Parcel parcel) {
        super(6006, parcel);
    }

    /**
     * Construct a new empty LaneGuidanceInfo.
     */
    public LaneGuidanceInfo() {
        super(6006);
        mLaneActive = false;
        mRightToLeft = false;
        // -1 lanes and a null list mark an empty object. mNumLanes is stored apart from the list
        // and need not equal its size.
        mNumLanes = -1;
        mLaneData = null;
        mIsGuidancePoint = false;
    }

    /**
     * Constructs a new LaneGuidanceInfo from its values.
     *
     * @param laneActive
     * @param isRightToLeft
     * @param numLanes
     * @param laneData
     * @param isGuidancePoint
     */
    public LaneGuidanceInfo(boolean laneActive, boolean isRightToLeft, int numLanes,
            List<LaneGuidanceData> laneData, boolean isGuidancePoint) {
        super(6006);

        mLaneActive = laneActive;
        mRightToLeft = isRightToLeft;
        mNumLanes = numLanes;
        // The list is kept by reference, not copied. Null is allowed and is written as size 0.
        mLaneData = laneData;
        mIsGuidancePoint = isGuidancePoint;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (!(obj instanceof LaneGuidanceInfo)) {
            return false;
        }

        LaneGuidanceInfo other = (LaneGuidanceInfo)obj;

        // A null list and an empty list are not equal here.
        return ((this.mGalType == other.mGalType)
                && (this.mIsGuidancePoint == other.mIsGuidancePoint)
                && (this.mLaneActive == other.mLaneActive)
                && (this.mRightToLeft == other.mRightToLeft) && (this.mNumLanes == other.mNumLanes)
                && (mLaneData == null ? other.mLaneData == null
                        : this.mLaneData.equals(other.mLaneData)));
    }

    /**
     * Get the lane list for the guidance point
     *
     * @return the lane list for the guidance point or null if not there
     * @see LaneGuidanceData
     */
    public List<LaneGuidanceData> getLanesData() {
        return mLaneData;
    }

    /**
     * Get the number of lanes in the array for this guidance point
     *
     * @return the number of lanes in the array for this guidance point
     */
    public int getNumberLanes() {
        return mNumLanes;
    }

    /**
     * Determine if the lane info corresponds to a guidance point.
     *
     * @return true/false
     */
    public boolean isGuidancePoint() {
        return mIsGuidancePoint;
    }

    /**
     * Get the lane active status
     *
     * @return the lane active status
     */
    public boolean isLaneActive() {
        return mLaneActive;
    }

    /**
     * Determine if this list should go right to left or left to right.
     *
     * @return true/false
     */
    public boolean isRightToLeft() {
        return mRightToLeft;
    }

    /**
     * The order must match writeObjectBody: active flag, direction flag, lane count, list size,
     * each lane, then the guidance point flag.
     */
    @Override
    protected void readObjectBody(Parcel in) {
        // Read in the lane active status
        this.mLaneActive = (in.readInt() > 0);

        // Read in the lane right to left or left to right
        this.mRightToLeft = (in.readInt() > 0);

        // Read in the number of lanes
        this.mNumLanes = in.readInt();

        // Read in the lane data array size
        int laneDataSize = in.readInt();

        // Instantiate the array if needed
        if (laneDataSize > 0) {
            // The list is created only for a positive size. So a written empty list does not come
            // back as an empty list: mLaneData keeps its previous value, which is null for a
            // freshly built object.
            mLaneData = new ArrayList<LaneGuidanceData>();
        }

        // Read in each of the lane data
        for (int i = 0; i < laneDataSize; ++i) {
            // Each lane is read by LaneGuidanceData's creator, so its layout must match
            // LaneGuidanceData.writeToParcel.
            mLaneData.add(LaneGuidanceData.CREATOR.createFromParcel(in));
        }

        // Read in the guidance point flag
        this.mIsGuidancePoint = (in.readInt() > 0);
    }

    @Override
    protected void writeObjectBody(Parcel out, int flags) {
        // Write the lane active status
        out.writeInt(mLaneActive ? 1 : 0);

        // Write the lane right to left or left to right
        out.writeInt(mRightToLeft ? 1 : 0);

        // Write the number of lanes
        out.writeInt(mNumLanes);

        // Write the lane data size
        int laneDataSize = (mLaneData != null ? mLaneData.size() : 0);
        // A null list is sent as size 0, so no separate null marker is needed.
        out.writeInt(laneDataSize);

        // Write each of the lane data
        for (int i = 0; i < laneDataSize; ++i) {
            mLaneData.get(i).writeToParcel(out, flags);
        }

        // Write the guidance point flag
        out.writeInt(mIsGuidancePoint ? 1 : 0);
    }
}
