/*
 * An area described by a north-east corner (mNec) and a south-west corner (mSwc) in semicircle
 * points, which update widens to take in each new point. writeObjectBody writes NEC then SWC, and
 * readObjectBody reads them in that same order, so the two must change together. equals compares
 * both corners and treats two null corners as equal.
 */
package com.garmin.android.gal.objs;

import android.os.Parcel;
import android.os.Parcelable;

import gal.parcel.GalObjectCreator;

public class BoundingBox extends GalSerializerObject {

    public static final Parcelable.Creator<BoundingBox> CREATOR = new GalObjectCreator(BoundingBox.class);

    protected SemicirclePoint mNec;
    protected SemicirclePoint mSwc; 
    
    public BoundingBox(SemicirclePoint nec, SemicirclePoint swc) {
        super(101);
        mNec = nec;
        mSwc = swc;
    }

    public BoundingBox() {
        super(101);
        mNec = new SemicirclePoint();
        mSwc = new SemicirclePoint();
    }

    public BoundingBox(Parcel p) {
        super(101, p);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;

        if (!(obj instanceof BoundingBox))
            return false;

        boolean result;

        BoundingBox o = (BoundingBox) obj;
        result = (mNec == null ? o.mNec == null : mNec.equals(o.mNec));
        result = result && (mSwc == null ? o.mSwc == null : mSwc.equals(o.mSwc));
        return result;

    }

    public SemicirclePoint getNEC() {
        return mNec;
    }

    public SemicirclePoint getSWC() {
        return mSwc;
    }

    @Override
    protected void readObjectBody(Parcel p) {
        mNec = SemicirclePoint.CREATOR.createFromParcel(p);
        mSwc = SemicirclePoint.CREATOR.createFromParcel(p);
    }

    /**
     * The first two points fill empty corners as they are, with no comparison. The point object
     * itself is stored, so later updates change it through setLat and setLon. The default
     * constructor fills both corners, so only the two-point constructor given nulls reaches these
     * first branches.
     */
    public void update(SemicirclePoint point) {
        if (mNec == null)
            mNec = point;
        else if (mSwc == null)
            mSwc = point;
        else {
            // The int difference wraps like the semicircle longitude itself, so a positive one means
            // the point lies east of NEC, and across the date line too.
            if ((point.getLon() - mNec.getLon()) > 0)
                mNec.setLon(point.getLon());
            // Latitude grows northward, so NEC keeps the largest value and SWC the smallest. For
            // example, NEC latitude 100 with a point at 150 becomes 150.
            if (mNec.getLat() < point.getLat())
                mNec.setLat(point.getLat());
            // Mirror of the NEC longitude test: a positive difference means the point lies west of
            // SWC, so SWC moves to it.
            if ((mSwc.getLon() - point.getLon()) > 0)
                mSwc.setLon(point.getLon());
            if (mSwc.getLat() > point.getLat())
                mSwc.setLat(point.getLat());
        }
    }

    @Override
    protected void writeObjectBody(Parcel p, int flags) {
        // Precondition: both corners are non-null. The two-point constructor stores whatever it is
        // given.
        mNec.writeToParcel(p, flags);
        mSwc.writeToParcel(p, flags);
    }
}
