/*
 * Holds a list of integer brand ids and parcels it as a count followed by each id in order.
 * readObjectBody always builds a fresh Vector. The constructor and setter store the caller's
 * Vector itself, so later changes the caller makes to it show up here.
 */
package com.garmin.android.gal.objs;

import android.os.Parcel;
import android.os.Parcelable;

import gal.parcel.GalObjectCreator;

import java.util.Vector;

public class BrandIdList extends GalObject {

    private Vector<Integer> mBrandIdList;
    
    public static Parcelable.Creator<BrandIdList> CREATOR = new GalObjectCreator(BrandIdList.class);
    
    public BrandIdList() {
        super(4000);
        mBrandIdList = new Vector<Integer>();
    }

    public BrandIdList(Vector<Integer> brandIdList) {
        super(4000);
        mBrandIdList = brandIdList;
    }
    
    public BrandIdList(Parcel p) {
        super(4000, p);
    }
    
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        
        if (!(obj instanceof BrandIdList)) {
            return false;
        }
        
        BrandIdList o = (BrandIdList)obj;

        // Vector.equals compares element by element in order, so [1, 2] and [2, 1] differ.
        // mBrandIdList must be non-null.
        return (mBrandIdList.equals(o.mBrandIdList));
    }
    
    public Vector<Integer> getBrandIdList() {
        return mBrandIdList;
    }

    @Override
    protected void readObjectBody(Parcel p) {
        // The count comes first. A count of 0 or less leaves an empty list because the loop never
        // runs.
        int size = p.readInt();
        mBrandIdList = new Vector<Integer>();
        for (int i = 0; i < size; i++) {
            mBrandIdList.add(new Integer(p.readInt()));
        }
    }
    
    public void setBrandIdList(Vector<Integer> brandIdList) {
        mBrandIdList = brandIdList;
    }

    @Override
    protected void writeObjectBody(Parcel p, int flags) {
        int size = mBrandIdList.size();
        p.writeInt(size);
        for(int i = 0; i < size; i++) {
            // Unboxes each element, so a null entry in the list throws here.
            p.writeInt(mBrandIdList.get(i));
        }
    }
}
