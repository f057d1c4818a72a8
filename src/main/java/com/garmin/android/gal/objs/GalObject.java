package com.garmin.android.gal.objs;

import android.os.Parcel;
import android.os.Parcelable;

import gal.parcel.DebugLog;
import gal.parcel.GalObjectCreator;

/**
 * Parcel layout shared by all subclasses: an int type code, then the subclass body. writeToParcel
 * and readFromParcel are final so that order cannot change.
 */
public abstract class GalObject implements GalObjectInterface
{	

	
	public static final Parcelable.Creator<GalObject> CREATOR = new GalObjectCreator<GalObject>(GalObject.class);
    
    protected int mGalType; 
	
    //--------------------------------------------------------------------------
    //Constructors
    //--------------------------------------------------------------------------
    public GalObject(int galType, Parcel parcelIn) 
    {
    	this(galType);
        
    	// Runs inside the constructor, so subclass field initializers have not run yet when the
    	// body is read.
    	readFromParcel(parcelIn);
    }
    
    public GalObject(int galType)
    {    
    	mGalType = galType;
    }
    
    /**
     * Left empty so that mGalType stays 0. Serializable subclasses must restore it themselves.
     */
    GalObject()
    {
    	;
    }
	
    //--------------------------------------------------------------------------
    //Methods from Parcelable
    //--------------------------------------------------------------------------
    
	public int describeContents() 
	{		
		return 0;
	}
	
	//--------------------------------------------------------------------------
	//Methods from GalObjectInterface
	//--------------------------------------------------------------------------
	
	public int getType()
	{
		return mGalType;
	}
	
	//---------------------------------------------------------
	// Parcel Methods
	//---------------------------------------------------------	
	
    public final void readFromParcel(Parcel parcelIn) 
    {
    	//Get the type of the object
    	int galType = parcelIn.readInt();
    	
    	// check if the object type matches the expected type
    	if (galType != mGalType)
    	{
    		//Give an error if incorrect type.
    		DebugLog.error("GalObject", "type mismatch, expected object of type: " + mGalType);	    		
    	}   
    	
    	//Read in the object body.
    	readObjectBody(parcelIn);
    }
    
    /**
     * Must consume exactly what writeObjectBody writes, after the type code.
     */
    protected abstract void readObjectBody(Parcel parcel);
    
    /**
     * 
     * {@inheritDoc}
     * 
     * This write function is final and calls the writeObjectBody(Parcel, int) method after it
     * writes the object's type to the parcel.
     */
    public final void writeToParcel(Parcel outParcel, int flags)
    {        
        // write object type first
        outParcel.writeInt(mGalType);

        // then write the object body
        writeObjectBody(outParcel, flags);
    }    
    
    /**
     * Writes the body of the GalObject to the parcel.
     * @param outParcel - Parcel to write the body to.
     * @param flags - flags set by Android.
     */    
    
    protected abstract void writeObjectBody(Parcel outParcel, int flags);    
}
