package com.garmin.android.gal.objs;

import android.os.Parcel;
import android.os.Parcelable;

import gal.parcel.GalObjectCreator;

/**
 * Feature Class: Represents a Postal Code.
 */
public class PostalCode extends CSC
{
    /**
    * Empty constructor
    */
    public PostalCode()
    {
        // All state lives in CSC. This class differs from it only in getType and toString.
        super();
    }

    /** 
    * Standard constructor to deserialize an object from a Parcel.
    * 
    * @param parcel
    */
    public PostalCode( Parcel parcel )
    {
        super( parcel );
    }

    /* (non-Javadoc)
    * @see android.os.Parcelable.Creator
    */
    public static Parcelable.Creator<PostalCode> CREATOR = new GalObjectCreator<PostalCode>(PostalCode.class);

   /* (non-Javadoc)
    * @see com.garmin.android.gal.objs.CSC#getType()
    */
   @Override
   public int getType()
   {
      // Fixed type code for this CSC subclass.
      return 1005;
   }
	
    /* (non-Javadoc)
    * @see android.os.Parcelable
    */
    @Override
    protected void readObjectBody( Parcel source )
    {
        // Delegates wholly to CSC, so the parcel layout is the parent's.
        super.readObjectBody(source);
    }
    
    /* (non-Javadoc)
     * @see com.garmin.android.gal.objs.CSC#toString()
     */
    @Override
    public String toString()
    {
       StringBuilder builder = new StringBuilder();
       
       builder.append("Postal Code {");
       builder.append(" mPostalCode: ");
       // The CSC name is printed as the postal code.
       builder.append(getName());
       builder.append(" }");
       
       return builder.toString();
    }
    
    /* (non-Javadoc)
    * @see android.os.Parcelable
    */
    @Override
    protected void writeObjectBody( Parcel dest, int flags )
    {
        super.writeObjectBody( dest, flags );
    }
    
}
