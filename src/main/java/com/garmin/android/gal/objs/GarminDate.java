/*
 * Holds a calendar date as day, month and year under type tag 102, serialized field by field
 * through GalSerializerObject; equals compares the tag and the three fields.
 */
package com.garmin.android.gal.objs;

import android.os.Parcel;
import android.os.Parcelable;

import gal.parcel.GalObjectCreator;

import java.util.Calendar;
import java.util.Date;

/**
 * 
 * Represents only the date information from a datetime object.
 * 
 *
 */
public class GarminDate extends GalSerializerObject
{		
	 public static final Parcelable.Creator<GarminDate> CREATOR 
		= new GalObjectCreator<GarminDate>(GarminDate.class);
	 
	protected byte mDay;
	
	protected byte mMonth;
	
	protected short mYear;
	
	public GarminDate(byte day, byte month, short year)
	{
		super(102);
		
		mDay = day;
		mMonth = month;
		mYear = year;
	}
	
	public GarminDate()
	{
		super(102);
		
		mDay = 0;
		mMonth = 0;
		mYear = 0;
	}
	
	public GarminDate(Parcel parcel)
	{
		super(102, parcel);
	}

	@Override
	public boolean equals(Object o) {
		if(o == null)
	        return false;
	    if(!(o instanceof GarminDate))
	        return false;
	    GarminDate other = (GarminDate)o;
	    
	    return mGalType == other.mGalType
	    && mDay == other.mDay
	    && mMonth == other.mMonth
	    && mYear == other.mYear;
	}
	
	public Date toDate()
	{		
		Calendar cal = Calendar.getInstance();
		// Calendar months count from 0, so a stored month of 1 yields February; hour, minute,
		// second and millisecond keep the current time's values, since set(year, month, day)
		// leaves them as they are.
		cal.set(mYear, mMonth, mDay);
		return cal.getTime();
	}
}
