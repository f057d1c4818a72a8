package com.garmin.android.gal.objs;

import android.os.Parcel;
import android.os.Parcelable;

import gal.parcel.GalObjectCreator;

/**
 * Transit Online Routing Information
 * 
 * @gal.javapackage com.garmin.android.gal.objs
 * @gal.content This object contains the paths of a transit online route.
 */
public class TransitOnlineRoute extends GalObject
{

    public static Parcelable.Creator<TransitOnlineRoute> CREATOR =
                    new GalObjectCreator< TransitOnlineRoute >( TransitOnlineRoute.class );
	
	private TransitOnlinePath[] mPaths;	
	
	public TransitOnlineRoute(Parcel in)
	{
		// Both constructors pass 25000 to GalObject.
		super(25000, in);
	}
	public TransitOnlineRoute()
	{
		super(25000);
	}
	
	/**
	 * Get Transit Path Array 
	 * 
	 * @return the TransitOnlinePath[]
	 */
	public TransitOnlinePath[] getPaths()
	{
		return  mPaths;
	}

	@Override
    protected void readObjectBody(Parcel in) {

		// Paths are read as a count-prefixed array built by TransitOnlinePath.CREATOR.
		mPaths = in.createTypedArray(TransitOnlinePath.CREATOR);
	}

	/**
	 * @param paths the TransitOnlinePath[] to set
	 */
	public void setPaths(TransitOnlinePath[] paths) {
		this.mPaths = paths;
	}

	@Override
    protected void writeObjectBody(Parcel out, int flags) {
		out.writeTypedArray(mPaths, flags);
	}


}
