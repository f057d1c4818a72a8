package com.garmin.android.gal.objs;

import android.os.Parcel;
import android.os.Parcelable;

import gal.parcel.GalObjectCreator;

/**
 *  Extended Postal Code class, a CSC object holding an extended postal code.
 */
public class ExtendedPostalCode extends CSC {

    public static Parcelable.Creator<ExtendedPostalCode> CREATOR = new GalObjectCreator(ExtendedPostalCode.class);

    /**
     * Creates an empty ExtendedPostalCode object.
     */
    public ExtendedPostalCode() {
        super();
    }

    /**
     * Creates an ExtendedPostalCode object reconstructed from the Parcel object. 
     * 
     * @param source Parcel object containing reconstruction data for the Extended Postal Code object.
     */
    public ExtendedPostalCode(Parcel source) {
        super(source);
    }

    @Override
    public int getType() {
        // GAL type code for ExtendedPostalCode; Country uses 1004.
        return 1009;
    }

    @Override
    protected void readObjectBody(Parcel source) {
        // No fields of its own, so the Parcel body is exactly the CSC body.
        super.readObjectBody(source);
    }

    @Override
    public String toString() {
        return "Extended Postal Code { mPostalCode: " + getName() + " }";
    }

    @Override
    protected void writeObjectBody(Parcel dest, int flags) {
        super.writeObjectBody(dest, flags);
    }
}
