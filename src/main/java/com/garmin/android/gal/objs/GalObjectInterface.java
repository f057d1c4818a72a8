package com.garmin.android.gal.objs;

import android.os.Parcelable;

/**
 * A parcelable GAL object that names its type code; the code is the first int of its parcel.
 */
public interface GalObjectInterface extends Parcelable {
    int getType();
}
