/*
 * Static helpers that keep an int index in a Place's attribute bundle under one key, with -1
 * marking no valid index.
 */
package com.garmin.android.gal.objs;

import com.garmin.android.framework.util.location.Place;

public class GdbDataAttribute 
{
	public static final String GDB_DATA_IDX = "gdb_data_idx";
	public static final int INVALID_GDB_IDX = -1;
	
	public static int getGdbIdx(Place place)
	{
		return place.getAttributes().getInt(GDB_DATA_IDX, INVALID_GDB_IDX);
	}
	
	public static boolean hasGdbIdx(Place place)
	{
		return place.getAttributes().containsKey(GDB_DATA_IDX);
	}
	
	public static boolean hasValidGdbIdx(Place place)
	{
		// A stored -1 makes hasGdbIdx true but this false.
		return (getGdbIdx(place) != INVALID_GDB_IDX);
	}
	
	public static void setGdbIdx(Place place, int idx)
	{
		place.getAttributes().putInt(GDB_DATA_IDX, idx);
	}
}
