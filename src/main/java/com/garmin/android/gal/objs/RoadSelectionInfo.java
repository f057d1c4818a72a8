package com.garmin.android.gal.objs;

import android.os.Parcel;
import android.os.Parcelable;

import gal.parcel.GalObjectCreator;

/**
 * Link id, road name and road type of a selected link, parcelled with type code 6009. -1 and an
 * empty name mark the unset defaults.
 */
public class RoadSelectionInfo extends GalObject {
    
    private long mLinkId;
    private String mRoadName;
    private int mRoadType;

    /**
     * Default constructor
     */
    public RoadSelectionInfo() 
    {
        super(6009);
        mLinkId = -1;
        mRoadName = "";
        mRoadType = -1;
    }
      
    /**
     * Construct of RoadSelectionInfo with a parcel.
     * 
     * @param in The parcel to read object data from.
     */
    public RoadSelectionInfo(Parcel in) {
        super(6009, in);
    }
    

    /**
     * Copy constructor
     * @param other the other object to copy
     */
    public RoadSelectionInfo(RoadSelectionInfo other) {
        // The copy keeps type code 6009 and shares the name string, which is immutable.
        super(6009);
        mLinkId = other.mLinkId;
        mRoadName = other.mRoadName;
        mRoadType = other.mRoadType;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        if (!(other instanceof RoadSelectionInfo)) {
            return false;
        }
        
        RoadSelectionInfo selInfo = (RoadSelectionInfo)other;
        // Compares the type code as well as all three fields. mRoadName must be non-null on this
        // object.
        return ((mGalType == selInfo.mGalType)
                    && (mLinkId == selInfo.mLinkId)
                    && mRoadName.equals(selInfo.mRoadName)
                    && (mRoadType == selInfo.mRoadType));
    }
    
    
    /**
     * Gets the identifier for the selected link.
     *
     * @return The link identifier.
     */
    public long getLinkId()
    {
        return mLinkId;
    }
    
    /**
     * Gets the name of the road to which the selected link belongs.
     *
     * @return The name of the road.
     */
    public String getRoadName()
    {
        return mRoadName;
    }
    
    
    /**
     * Gets the road type of the selected link.
     *
     * @return The road type.
     */
    public int getRoadType()
    {
        return mRoadType;
    }
    
    @Override
    protected void readObjectBody(Parcel in) 
    {
        mLinkId = in.readLong();
        mRoadName = in.readString();
        mRoadType = in.readInt();
    }
    
    @Override
    protected void writeObjectBody(Parcel out, int flags) 
    {
        // Field order must match readObjectBody: long id, then string name, then int type.
        out.writeLong(mLinkId);
        out.writeString(mRoadName);
        out.writeInt(mRoadType);
    }
    
    public static Parcelable.Creator<RoadSelectionInfo> CREATOR = new GalObjectCreator(RoadSelectionInfo.class);
}
