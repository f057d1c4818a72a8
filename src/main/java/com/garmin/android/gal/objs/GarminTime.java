/*
 * Holds a time of day as hour, minute and second under type tag 104, serialized field by field
 * through GalSerializerObject; equals compares the tag and the three fields.
 */
package com.garmin.android.gal.objs;

import android.os.Parcel;
import android.os.Parcelable;

import gal.parcel.GalObjectCreator;

import java.sql.Time;

/**
 * 
 * Represents only the time information from a datetime object.
 * 
 *
 */

public class GarminTime extends GalSerializerObject
{		
	 public static final Parcelable.Creator<GarminTime> CREATOR 
		= new GalObjectCreator<GarminTime>(GarminTime.class);
	 
	protected short mHour;
	
	protected byte mMinute;
	
	protected byte mSecond;
	
	public GarminTime(short hour, byte minute, byte second)
	{
		super(104);
		
		mHour = hour;
		mMinute = minute;
		mSecond = second;
	}
	
	public GarminTime()
	{
		super(104);
		
		mHour = 0;
		mMinute = 0;
		mSecond = 0;
	}
	
	public GarminTime(Parcel parcel)
	{
		super(104, parcel);
	}

	@Override
	public boolean equals(Object o) {
		if(o == null)
	        return false;
	    if(!(o instanceof GarminTime))
	        return false;
	    GarminTime other = (GarminTime)o;
	    
	    return mGalType == other.mGalType
	    && mHour == other.mHour
	    && mMinute == other.mMinute
	    && mSecond == other.mSecond;
	}
	
	public Time toTime()
	{
		// Pads each field to two digits before parsing, e.g. hour 9, minute 5, second 0 becomes
		// "09:05:00".
		return Time.valueOf(String.format("%02d:%02d:%02d", mHour, mMinute, mSecond));
	}

}
