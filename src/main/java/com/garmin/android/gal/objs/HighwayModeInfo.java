package com.garmin.android.gal.objs;

import android.os.Parcel;

/**
 * This defines an item that contains information for highway mode.
 */
public class HighwayModeInfo {
    private String mBranch;
    private String mDist;
    private int mIconNum;
    private String mIconText;
    /**
     * Whether this item is a guidance point.
     */
    private boolean mIsGuidancePoint;

    /**
     * Fields are read in a fixed order, so whoever writes the parcel must use the same order.
     */
    public HighwayModeInfo(Parcel parcel) {
        mBranch = parcel.readString();
        mDist = parcel.readString();
        mIconNum = parcel.readInt();
        mIconText = parcel.readString();
        // Only an int of exactly 1 reads as true. Any other value reads as false.
        mIsGuidancePoint = (parcel.readInt() == 1);
    }

    public void writeToParcel(Parcel parcel) {
        parcel.writeString(mBranch);
        parcel.writeString(mDist);
        parcel.writeInt(mIconNum);
        parcel.writeString(mIconText);
        parcel.writeInt(mIsGuidancePoint ? 1 : 0);
    }

    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (!(object instanceof HighwayModeInfo)) {
            return false;
        }
        HighwayModeInfo modeInfo = (HighwayModeInfo)object;

        // equals dereferences mBranch, mDist and mIconText, so these must not be null.
        return mIsGuidancePoint == modeInfo.mIsGuidancePoint &&
               mBranch.equals(modeInfo.mBranch) &&
               mDist.equals(modeInfo.mDist) &&
               mIconNum == modeInfo.mIconNum &&
               mIconText.equals(modeInfo.mIconText);
    }

    /**
     * Gets the name of the highway branch.
     *
     * @return the highway branch
     */
    public String getBranch() {
        return mBranch;
    }

    /**
     * Gets the distance of the highway branch.
     *
     * @return the distance
     */
    public String getDist() {
        return mDist;
    }

    /**
     * Gets the icon number for highway mode.
     *
     * @return the number
     */
    public int getIconNum() {
        return mIconNum;
    }

    /**
     * Gets the text for highway branch.
     *
     * @return the text
     */
    public String getIconText() {
        return mIconText;
    }

    /**
     * Determines whether the item is a guidance point.
     *
     * @return true if a guidance point
     */
    public boolean isGuidancePoint() {
        return mIsGuidancePoint;
    }
}
