/*
 * A parcelable list of GAL objects that carries synchronous search results, with type id 7000
 * unless a subclass passes its own. writeObjectBody writes the count and then each element's own
 * parcel form. readObjectBody reads the count and then rebuilds each element from its leading int
 * type id, using the creator that GalObjectCreators returns for it.
 */
package com.garmin.android.gal.objs;

import android.os.Parcel;
import android.os.Parcelable;

import gal.parcel.GalObjectCreator;
import gal.parcel.GalObjectCreators;

import java.util.ArrayList;
import java.util.List;

/**
 * Basic parcelable object to contain synchronous search results
 *
 * @param <T> the type of GalObject the list is intended to contain
 */
public class SyncResultList<T extends GalObjectInterface> extends GalObject {

    public static Parcelable.Creator<SyncResultList> CREATOR = new GalObjectCreator(SyncResultList.class);

    protected List<T> mResults;

    public SyncResultList() {
        super(7000);
        mResults = new ArrayList<T>();
    }

    public SyncResultList(List<T> results) {
        super(7000);
        // The given list is copied into a new ArrayList, so later changes to the caller's list do
        // not reach this object.
        mResults = new ArrayList<T>(results);
    }

    public SyncResultList(int galType) {
        super(galType);
        mResults = new ArrayList<T>();
     }

    public SyncResultList(int galType, Parcel parcel) {
        super(galType, parcel);
    }

    public SyncResultList(Parcel parcel) {
        super(7000, parcel);
    }

    @Override
    @SuppressWarnings("rawtypes")
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }

        if (!(other instanceof SyncResultList)) {
            return false;
        }

        SyncResultList o = (SyncResultList) other;

        // Equal when the type ids match and the lists are both null or equal element by element
        // under List.equals.
        return (mGalType == o.mGalType)
                && ((mResults == null && o.mResults == null) || mResults.equals(o.mResults));
    }


    public T get(int i) {
        return mResults.get(i);
    }

    public List<T> getResultList() {
        return mResults;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void readObjectBody(Parcel parcel) {
        mResults = new ArrayList<T>();
        int count = parcel.readInt();
        if (count > 0) {
            // Reading stops early when fewer than four bytes remain or a type id has no creator.
            // That entry and all after it are then dropped, so the list can end up shorter than
            // count.
            for (int i = 0; i < count && parcel.dataAvail() >= 4; i++) {
                // the type id is peeked to pick the creator, then rewound so the creator reads it again
                GalObjectCreator creator = (GalObjectCreator) GalObjectCreators.getCreator(parcel.readInt());
                if (creator == null) {
                    break;
                }
                parcel.setDataPosition(parcel.dataPosition()-4);
                mResults.add((T) creator.createFromParcel(parcel));
            }
        }
    }

    public int size() {
        return mResults.size();
    }

    @Override
    protected void writeObjectBody(Parcel parcel, int flags) {
        int count = mResults.size();
        parcel.writeInt(count);

        for (int i = 0; i < count; i++) {
            mResults.get(i).writeToParcel(parcel, flags);
        }
    }
}
