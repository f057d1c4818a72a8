/*
 * Wraps a native iteration handle kept as a long in mNativeState. next, cancel and nativeFinalize
 * are native and work from that handle. Parceling writes only the handle, and CREATOR rebuilds an
 * iterator carrying the same handle value.
 */
package com.garmin.android.gal.objs;

import android.os.Parcel;
import android.os.Parcelable;

public class AsyncResultIterator extends ResultIterator {

    public static final Parcelable.Creator<AsyncResultIterator> CREATOR = new Parcelable.Creator<AsyncResultIterator>() {
        public AsyncResultIterator createFromParcel(Parcel p) {
            AsyncResultIterator iter = new AsyncResultIterator();
            iter.setState(p.readLong());
            return iter;
        }

        public AsyncResultIterator[] newArray(int size) {
            return new AsyncResultIterator[size];
        }
    };

    /**
     * Zero until setState or createFromParcel assigns it.
     */
    public long mNativeState;

    public AsyncResultIterator() {
        mNativeState = 0L;
    }

    public native void cancel();

    public int describeContents() {
        return 0;
    }

    public native void nativeFinalize();

    public native Object next();

    public void setState(long state) {
        mNativeState = state;
    }

    public void writeToParcel(Parcel p, int f) {
        p.writeLong(mNativeState);
    }
}
