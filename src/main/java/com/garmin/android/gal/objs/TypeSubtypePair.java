package com.garmin.android.gal.objs;

import android.os.Parcel;
import android.os.Parcelable;

import gal.parcel.GalObjectCreator;
import gal.parcel.DebugLog;

/**
 * The <code>TypeSubtypePair</code> class represents a pair of GAL types and subtypes.
 */
public class TypeSubtypePair extends GalObject 
{
    private int mType;
    private int mSubtype;

    /**
     * Creates an empty TypeSubtypePair instance.
     */
    public TypeSubtypePair() 
    {
        // With no arguments, type and subtype are both set to 4002, which is also this class's GAL
        // type id.
        super(4002);
        mType = 4002;
        mSubtype = 4002;
    }

    /**
     * Creates a TypeSubtypePair instance.
     * @param type      Type.
     * @param subtype   Subtype.
     */
    public TypeSubtypePair(int type, int subtype) 
    {
        super(4002);
        mType = type;
        mSubtype = subtype;
    }

    /**
     * Creates a TypeSubtypePair instance.
     * @param pair The pair to copy.
     */
    public TypeSubtypePair(TypeSubtypePair pair) 
    {
        super(4002);
        // A null pair throws NullPointerException here.
        mType = pair.mType;
        mSubtype = pair.mSubtype;
    }

    /**
     * Creates a TypeSubtypePair object from a Parcel.
     * @param in Parcel to be read.
     */
    public TypeSubtypePair(Parcel in) 
    {
        super(4002, in);
    }
    
    /** {@inheritDoc} */
    @Override
    public boolean equals(Object o) 
    {
        // Logs on every call, so a lookup in a collection produces one log line per comparison.
        DebugLog.info("ParcelingTest", "equals called for TypeSubtypePair");
        if (o == null) 
        {
            return false;
        } 
        else if (!(o instanceof TypeSubtypePair)) 
        {
            return false;
        }
        TypeSubtypePair other = (TypeSubtypePair) o;
        // Only the pair values are compared; the base class type id is not.
        return this.mType == other.mType && this.mSubtype == other.mSubtype;
    }

    /** {@inheritDoc} */
    @Override
    public int hashCode() 
    {
        // Built from the same two values that equals compares.
        return 31 * mType + mSubtype;
    }

    /**
     * Gets the subtype.
     *
     * @return The subtype.
     */
    public int getSubtype() 
    {
        return mSubtype;
    }

    /** {@inheritDoc} */
    @Override
    public int getType() 
    {
        // Returns the stored pair type, not the GAL type id 4002 given to the base class.
        return mType;
    }

    @Override
    protected void readObjectBody(Parcel in) 
    {
        mType = in.readInt();
        mSubtype = in.readInt();
    }

    @Override
    public String toString() 
    {
        // Formats as type;subtype, for example 4002;4002 for an empty pair.
        return "" + mType + ";" + mSubtype;
    }

    @Override
    protected void writeObjectBody(Parcel out, int flags) 
    {
        out.writeInt(mType);
        out.writeInt(mSubtype);
    }

    /**
     * Defines a Parcelable.Creator that instantiates a TypeSubtypePair object 
     * from a Parcel.
     *
     */
    public static Parcelable.Creator<TypeSubtypePair> CREATOR = new GalObjectCreator<TypeSubtypePair>(
            TypeSubtypePair.class);
}
