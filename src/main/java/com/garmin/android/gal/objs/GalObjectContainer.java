/*
 * Wraps any GalObjectInterface so it can cross a Parcel without the reader knowing its class:
 * reading peeks at the leading type tag to pick a creator from GalObjectCreators, and writing
 * delegates to the wrapped object.
 */
package com.garmin.android.gal.objs;

import android.os.Parcel;
import android.os.Parcelable;

import gal.parcel.GalObjectCreator;
import gal.parcel.GalObjectCreators;

public class GalObjectContainer implements Parcelable 
{
	private GalObjectInterface mGalObject;

	public GalObjectContainer()
	{		
	}
	
	public GalObjectContainer(Parcel in)
	{
		GalObjectCreator<?> creator = (GalObjectCreator<?>) GalObjectCreators.getCreator(in.readInt());
		// Steps back over the 4 bytes of the int just read, so the rebuilt object finds its own
		// type tag, which GalObject.readFromParcel reads and checks.
		in.setDataPosition(in.dataPosition() - 4);
		mGalObject = creator.createFromParcel(in);
	}

	@Override
	public int describeContents() 
	{
		return 0;
	}
	
	public GalObjectInterface getGalObject()
	{
		return mGalObject;
	}
	
	public void setGalObject(GalObjectInterface obj)
	{
		mGalObject = obj;
	}
	
	public static final Parcelable.Creator<GalObjectContainer> CREATOR
    	= new Parcelable.Creator<GalObjectContainer>() {

	public GalObjectContainer createFromParcel(Parcel in) 
	{
		return new GalObjectContainer(in);
    }

    public GalObjectContainer[] newArray(int size) 
    {
    	return new GalObjectContainer[size];
    }
	};

	@Override
	public void writeToParcel(Parcel out, int flags) 
	{
		mGalObject.writeToParcel(out, flags);
	}

}
