package com.garmin.android.gal.objs;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>Wrapper for a synchronous result list that implements the ResultIterator interface.</p>
 */
public class SyncResultIterator<T extends GalObjectInterface> extends ResultIterator {

    /**
     * Wraps an already complete list. mCurIndex is the position of the next element to hand out.
     */
    SyncResultList<T> mResults;
    int mCurIndex;

    public SyncResultIterator(SyncResultList<T> results) {
        mResults = results;
        mCurIndex = 0;
    }

    @Override
    public void nativeFinalize() {
        // don't need to implement for a synchronous results list
    }

    @Override
    public void cancel() {
        // After cancel, next always returns null, whatever the index is.
        mResults = null;
    }

    @Override
    public Object next() {
        T next = null;
        if (mResults != null && mCurIndex < mResults.size()) {
            next = mResults.get(mCurIndex);
            mCurIndex++;
        }
        return next;
    }

    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The index is written before the list. createFromParcel reads in the same order, so a
        // rebuilt iterator resumes where this one stopped. A cancelled iterator sends an empty list.
        dest.writeInt(mCurIndex);

        (mResults != null ? mResults : new SyncResultList<T>()).writeToParcel(dest, flags);
    }
    
    public static final Parcelable.Creator<SyncResultIterator> CREATOR = new Parcelable.Creator<SyncResultIterator>() {
        
        @Override
        @SuppressWarnings("unchecked")
        public SyncResultIterator createFromParcel(Parcel source) {
            
            int curIndex = source.readInt();

            SyncResultList result = SyncResultList.CREATOR.createFromParcel(source);

            SyncResultIterator iterator = new SyncResultIterator(result);
            iterator.mCurIndex = curIndex;
            return iterator;
        }
        
        @Override
        public SyncResultIterator[] newArray(int size) {
            return new SyncResultIterator[size];
        }
    };

}
