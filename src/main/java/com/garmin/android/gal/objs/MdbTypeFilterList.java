/*
 * Wraps an ordered list of MdbTypeFilter objects and parcels it as GAL object type 4004.
 * writeObjectBody writes the count and then each filter's own parcel form. readObjectBody reads
 * the count and rebuilds that many filters through MdbTypeFilter.CREATOR, keeping list order.
 */
package com.garmin.android.gal.objs;

import android.os.Parcel;
import android.os.Parcelable;

import gal.parcel.DebugLog;
import gal.parcel.GalObjectCreator;

import java.util.ArrayList;

public class MdbTypeFilterList extends GalObject {

    private ArrayList<MdbTypeFilter> mMdbTypeFilterList;

    public static Parcelable.Creator<MdbTypeFilterList> CREATOR = new GalObjectCreator(
            MdbTypeFilterList.class);

    public MdbTypeFilterList() {
        super(4004);
        this.mMdbTypeFilterList = new ArrayList<MdbTypeFilter>();
    }

    public MdbTypeFilterList(ArrayList<MdbTypeFilter> mdbFilters) {
        super(4004);
        // Keeps the caller's list rather than a copy, and getMdbTypeFilterList hands out this same
        // list.
        this.mMdbTypeFilterList = mdbFilters;
    }

    public MdbTypeFilterList(Parcel parc) {
        super(4004, parc);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (obj instanceof MdbTypeFilterList) {
            MdbTypeFilterList other = (MdbTypeFilterList) obj;
            // List equality is order-sensitive and calls MdbTypeFilter.equals element by element.
            return mGalType == other.mGalType && this.mMdbTypeFilterList.equals(other.mMdbTypeFilterList);
        } else {
            return false;
        }
    }

    public ArrayList<MdbTypeFilter> getMdbTypeFilterList() {
        return mMdbTypeFilterList;
    }

    @Override
    protected void readObjectBody(Parcel parc) {
        int size = parc.readInt();
        // A count of zero or less leaves an empty list.
        mMdbTypeFilterList = new ArrayList<MdbTypeFilter>();
        for (int i = 0; i < size; i++) {
            mMdbTypeFilterList.add(MdbTypeFilter.CREATOR.createFromParcel(parc));
        }
    }

    @Override
    protected void writeObjectBody(Parcel parc, int flags) {
        int size = mMdbTypeFilterList.size();
        DebugLog.debug("MdbTypeFilterList", "Writing object body... size: " + size);
        parc.writeInt(size);
        for (int i = 0; i < size; i++) {
            DebugLog.debug("MdbTypeFilterList", "Writing MdbTypeFilter #" + i);
            mMdbTypeFilterList.get(i).writeToParcel(parc, flags);
        }
    }
}
