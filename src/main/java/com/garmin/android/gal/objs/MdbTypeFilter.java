/*
 * Holds TypeSubtypePair entries plus an int elm-available value and carries them across an Android
 * Parcel as GAL object type 4003. Entries sit in a HashMap normally keyed by the pair's type as a
 * decimal string, so pairs sharing a type collapse to the last one stored. writeObjectBody and
 * readObjectBody share one layout: the int, then the count, then each pair.
 */
package com.garmin.android.gal.objs;

import android.os.Parcel;
import android.os.Parcelable;

import gal.parcel.DebugLog;
import gal.parcel.GalObjectCreator;

import java.util.ArrayList;
import java.util.HashMap;

public class MdbTypeFilter extends GalObject {

    private HashMap<String, TypeSubtypePair> mMdbTypeFilter;
    private int mElmAvailable;

    public static Parcelable.Creator<MdbTypeFilter> CREATOR = new GalObjectCreator(MdbTypeFilter.class);

    public MdbTypeFilter() {
        super(4003);
        this.mMdbTypeFilter = new HashMap<String, TypeSubtypePair>();
        this.mElmAvailable = -1;
    }

    public MdbTypeFilter(ArrayList<TypeSubtypePair> mdbTypeFilter, int elmAvail) {
        super(4003);
        this.mMdbTypeFilter = new HashMap<String, TypeSubtypePair>();
        // Example: pairs with types 5, 7 and 5 give keys "5" and "7", and the second type-5 pair
        // replaces the first.
        for (TypeSubtypePair pair : mdbTypeFilter) {
            this.mMdbTypeFilter.put(Integer.toString(pair.getType()), pair);
        }
        this.mElmAvailable = elmAvail;
    }

    public MdbTypeFilter(HashMap<String, TypeSubtypePair> mdbFilterMap, int elmAvail) {
        super(4003);
        // Keeps the caller's map itself, so later changes to it show through this object.
        this.mMdbTypeFilter = mdbFilterMap;
        this.mElmAvailable = elmAvail;
    }

    public MdbTypeFilter(Parcel parc) {
        super(4003, parc);
    }

    public void addTypeSubtype(String typeSubtypeKey, TypeSubtypePair typeSubtypePair) {
        this.mMdbTypeFilter.put(typeSubtypeKey, typeSubtypePair);
    }

    @Override
    public boolean equals(Object obj) {
        DebugLog.info("ParcelingTest", "equals called for MdbTypeFilter");
        if (obj == null) {
            return false;
        } else if (obj instanceof MdbTypeFilter) {
            MdbTypeFilter other = (MdbTypeFilter) obj;
            // Map equality compares keys as well as pairs.
            return mElmAvailable == other.mElmAvailable && mGalType == other.mGalType
                    && this.mMdbTypeFilter.equals(other.mMdbTypeFilter);
        } else {
            return false;
        }
    }

    public int getElmAvailable() {
        return mElmAvailable;
    }

    public HashMap<String, TypeSubtypePair> getMdbTypeFilter() {
        return mMdbTypeFilter;
    }

    public ArrayList<TypeSubtypePair> getMdbTypeFilterArray() {
        // New list holding the same pair objects, in HashMap iteration order rather than insertion
        // order.
        ArrayList<TypeSubtypePair> mdbTypeFilterArray = new ArrayList<TypeSubtypePair>(mMdbTypeFilter.size());
        for (TypeSubtypePair pair : mMdbTypeFilter.values()) {
            mdbTypeFilterArray.add(pair);
        }
        return mdbTypeFilterArray;
    }

    @Override
    protected void readObjectBody(Parcel parc) {
        mElmAvailable = parc.readInt();
        mMdbTypeFilter = new HashMap<String, TypeSubtypePair>();
        int size = parc.readInt();
        for (int i = 0; i < size; i++) {
            TypeSubtypePair pair = TypeSubtypePair.CREATOR.createFromParcel(parc);
            // Keys are rebuilt from each pair's type, so a key given to addTypeSubtype comes back
            // as the type string after a round trip.
            mMdbTypeFilter.put(Integer.toString(pair.getType()), pair);
        }
    }

    public void setElmAvailable(int elmAvail) {
        this.mElmAvailable = elmAvail;
    }

    @Override
    protected void writeObjectBody(Parcel parc, int flags) {
        int size = mMdbTypeFilter.size();
        DebugLog.debug("MdbTypeFilter", "Writing object body... size: " + size);
        // Write order here must match the read order in readObjectBody.
        parc.writeInt(mElmAvailable);
        parc.writeInt(size);
        for (TypeSubtypePair pair : mMdbTypeFilter.values()) {
            pair.writeToParcel(parc, flags);
        }
    }
}
