package com.garmin.android.gal.objs;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import gal.parcel.GalObjectCreator;

/**
 * Used to describe a travel bug inventory item.
 */
public class GeocacheInventory extends GalObject {
    /**
     * Both constructors pass the same type code to GalObject.
     */
    public static Parcelable.Creator<GeocacheInventory> CREATOR = new GalObjectCreator(GeocacheInventory.class);

    /**
     * Leave this field without an initializer. An initializer runs after super() returns and would
     * overwrite a bundle assigned by readObjectBody during the superclass constructor.
     */
    private Bundle mBundle;

    public GeocacheInventory() {
        super(60004);
        mBundle = new Bundle();
    }

    public GeocacheInventory(Parcel parcel) {
        super(60004, parcel);
    }

    /**
     * Gets the kit identifier.
     * 
     * @return the id, or null if not set.
     */
    public String getId() {
        return mBundle.getString("id");
    }

    /**
     * Gets the kit name.
     * 
     * @return the name, or null if not set.
     */
    public String getName() {
        return mBundle.getString("name");
    }

    /**
     * Gets the kit reference.
     * 
     * @return the reference, or null if not set.
     */
    public String getRef() {
        return mBundle.getString("ref");
    }
    
    @Override
    protected void readObjectBody(Parcel parcel) {
        // This replaces the whole bundle, so no earlier contents survive a read.
        mBundle = parcel.readBundle();
    }

    @Override
    protected void writeObjectBody(Parcel parcel, int flags) {
        mBundle.writeToParcel(parcel, flags);
    }
}
