package com.garmin.android.gal.objs;

import android.os.Parcel;
import android.os.Parcelable;

import gal.parcel.GalObjectCreator;

import java.util.Vector;

/**
 * A list of radius
 */
public class RadiusList extends GalObject {
	
	private Vector<Integer> mRadiusList;
	
	/**
	 * Default Constructor
	 */
	public RadiusList()
	{
		super(4001);
		mRadiusList = new Vector<Integer>();
		mRadiusList.add(-1); //Default entry of -1.
	}
	
	/**
	 * Constructor.
	 * 
	 * @param radiusList The list of radius.
	 */
	public RadiusList(Vector<Integer> radiusList)
	{
		super(4001);
		// The caller's vector is stored as given, so later changes to it show up in this list.
		mRadiusList = radiusList;
	}
	
    /**
     * Construct of Radius list with a parcel.
     * 
     * @param in The parcel to read object data from.
     */
    public RadiusList(Parcel in) {
        super(4001, in);
	}

	@Override
	public boolean equals(Object other)
	{
		if (other == null)
		{
			return false;
		}
		if (!(other instanceof RadiusList))
		{
			return false;
		}
		
		RadiusList list = (RadiusList)other;
		// Two null vectors are equal; otherwise the vectors are compared element by element, in
		// order.
		return (mRadiusList == null && list.mRadiusList == null) || (mRadiusList != null && mRadiusList.equals(list.mRadiusList));
	}
	
	/**
	 * @return The list of radius values.
	 */
	public Vector<Integer> getRadiusList()
	{
		return mRadiusList;
	}

	@Override
	protected void readObjectBody(Parcel in) 
	{
		int size = in.readInt();
		
		mRadiusList = new Vector<Integer>();
		
		for ( int i = 0; i < size; i++ )
		{
			mRadiusList.add(new Integer(in.readInt()));
		}
	}
	
	@Override
	public String toString()
	{
		return "MDB Radius list";
	}
	
	@Override
	protected void writeObjectBody(Parcel out, int flags) 
	{
		// A null list is written as a count of 0, so it reads back as an empty list, not null.
		// Example: [5, 10] is written as the ints 2, 5, 10.
		if ( mRadiusList != null )
		{
			int size = mRadiusList.size();
			
			out.writeInt( size );
			
			for ( int i = 0; i < size; i ++ )
			{
				out.writeInt( mRadiusList.get(i) );
			}
		}
		else
		{
			out.writeInt( 0 );
		}
	}
	
    public static Parcelable.Creator<RadiusList> CREATOR = new GalObjectCreator(RadiusList.class);
}
