/*
 * Reads and writes a map icon handle and bitmap as extra entries in a Place's attribute
 * collection, under two fixed keys, so the icon data travels with the place.
 */
package com.garmin.android.gal.objs;

import android.graphics.Bitmap;

import com.garmin.android.framework.util.location.Place;

/**
 * Utility class for using place attributes that are specific to maps.
 */
public class MapIconAttribute {
	private MapIconAttribute() {
	}

	public static final String HANDLE_ID = "com.garmin.android.location.MapIcon.handle";
	public static final String BITMAP_ID = "com.garmin.android.location.MapIcon.bitmap";

	/**
	 * A missing handle reads as getInt's default (0 for an Android Bundle), so call
	 * hasMapIconHandle first when 0 could be a real handle.
	 */
	public static int getMapIconHandle( Place place ) {
		return place.getAttributes().getInt( HANDLE_ID );
	}

	public static void setMapIconHandle( Place place, int mapIconHandle ) {
		place.getAttributes().putInt( HANDLE_ID, mapIconHandle );
	}

	public static Bitmap getMapIconBitmap( Place place ) {
		return place.getAttributes().getParcelable( BITMAP_ID );
	}

	public static void setMapIconBitmap( Place place, Bitmap mapIconBitmap ) {
		place.getAttributes().putParcelable( BITMAP_ID, mapIconBitmap );
	}
	
	/**
	 * These presence checks are needed because, through the getters, a missing entry looks the
	 * same as a stored default.
	 */
	public static boolean hasMapIconHandle( Place place ) {
		return place.getAttributes().containsKey( HANDLE_ID );
	}

	public static boolean hasMapIconBitmap( Place place ) {
		return place.getAttributes().containsKey( BITMAP_ID );
	}
}
