/*
 * Wraps a native map instance, identified by a long handle, and forwards commands and surface
 * events to the map service that GalService supplies. Each forwarding method looks the service up
 * again, then makes one remote call that passes this object. Lookup exceptions and
 * RemoteExceptions are printed and swallowed, so callers only ever see a null result or nothing at
 * all. The handle is the only state written to a parcel, and equality compares the handle alone.
 */
package com.garmin.android.gal.objs;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.view.Surface;

import com.garmin.android.gal.internal.MapCommand;
import com.garmin.android.gal.service.MapService;

import gal.parcel.DebugLog;
import gal.parcel.GalObjectCreator;
import service.GalService;

public class Map extends GalObject {

	/**
	 * Layer flags are single bits, so a set of layers is their bitwise OR. For example,
	 * MAP_LYR_POI | MAP_LYR_TRAFFIC is 1 + 128 = 129, and (mask & MAP_LYR_TRAFFIC) != 0 tests for
	 * one layer.
	 */
	public static final int MAP_LYR_POI				= 1<<0;
	public static final int MAP_LYR_WX_RADAR			= 1<<1;
	public static final int MAP_LYR_WX_WATCH_WRNG_BOX = 1<<2;
	public static final int MAP_LYR_WX_ROAD_CONDITIONS= 1<<3;
	public static final int MAP_LYR_3D_TERRAIN		= 1<<4;
	public static final int MAP_LYR_3D_BUILDINGS		= 1<<5;
	public static final int MAP_LYR_TRUCK_MAP			= 1<<6;
	public static final int MAP_LYR_TRAFFIC			= 1<<7;
	public static final int MAP_LYR_TRIP_LOG			= 1<<8;
	public static final int MAP_LYR_CROSSROAD_LABELS	= 1<<9;
	public static final int MAP_LYR_EPE_CIRCLE		= 1<<10;
	public static final int MAP_LYR_BROWSE_POI		= 1<<11;
	public static final int MAP_LYR_2D_LANDMARKS		= 1<<12;
	public static final int MAP_LYR_TRUCK_RESTRICTIONS = 1<<13;
	public static final int MAP_LYR_CUSTOM_MAP	= 1<<14;
	public static final int MAP_LYR_SOCIAL_NETWORK	= 1<<15;
	public static final int MAP_LYR_DEM				= 1<<16;

	/**
	 * POI category flags are also single bits combined with OR. Bits 14 and 15 belong to BUS and
	 * TRAIN, and bits 21 and 22 belong to CONVENIENCE and AUTO_SHOPPING, so in those two places
	 * the bit order differs from the declaration order.
	 */
	public static final int MAP_POI_CAT_FOOD_DRINK	= 1<<0;
	public static final int MAP_POI_CAT_FUEL			= 1<<1;
	public static final int MAP_POI_CAT_ATM_BANK		= 1<<2;
	public static final int MAP_POI_CAT_SHOPPING		= 1<<3;
	public static final int MAP_POI_CAT_GROCERY		= 1<<4;
	public static final int MAP_POI_CAT_PARKING		= 1<<5;
	public static final int MAP_POI_CAT_ATTRACTION	= 1<<6;
	public static final int MAP_POI_CAT_ENTERTAINMENT	= 1<<7;
	public static final int MAP_POI_CAT_BAR_CLUB		= 1<<8;
	public static final int MAP_POI_CAT_RECREATION	= 1<<9;
	public static final int MAP_POI_CAT_HOSPITAL		= 1<<10;
	public static final int MAP_POI_CAT_LODGING		= 1<<11;
	public static final int MAP_POI_CAT_AIRPORT		= 1<<12;
	public static final int MAP_POI_CAT_AUTO_RENTAL	= 1<<13;
	public static final int MAP_POI_CAT_TRAIN		= 1<<15;
	public static final int MAP_POI_CAT_BUS			= 1<<14;
	public static final int MAP_POI_CAT_TAXI			= 1<<16;
	public static final int MAP_POI_CAT_AUTO_REPAIR	= 1<<17;
	public static final int MAP_POI_CAT_FAVORITE		= 1<<18;
	public static final int MAP_POI_CAT_GPI			= 1<<19;
	public static final int MAP_POI_CAT_TRUCKING		= 1<<20;
	public static final int MAP_POI_CAT_AUTO_SHOPPING	= 1<<22;
	public static final int MAP_POI_CAT_CONVENIENCE	= 1<<21;
	public static final int MAP_POI_CAT_COMMUNITY	= 1<<23;
	public static final int MAP_POI_CAT_REST			= 1<<24;
	public static final int MAP_POI_CAT_MISC_SERVICE  = 1 << 25;
	public static final int MAP_POI_CAT_OTHER		  = 1 << 26;

	/**
	 * Up-ahead categories are consecutive numbers from 0 to 21, not bits, so each value names
	 * exactly one entry and OR-ing them does not form a set; 3 means LODGING, not FOOD plus FUEL.
	 */
	public static final int MAP_POI_UP_AHEAD_FOOD		= 0;
	public static final int MAP_POI_UP_AHEAD_FUEL		= 1;
	public static final int MAP_POI_UP_AHEAD_CONVENIENCE = 2;
	public static final int MAP_POI_UP_AHEAD_LODGING	= 3;
	public static final int MAP_POI_UP_AHEAD_RESTAREA	= 4;
	public static final int MAP_POI_UP_AHEAD_ATTRACTIONS = 5;
	public static final int MAP_POI_UP_AHEAD_BANKATM	= 6;
	public static final int MAP_POI_UP_AHEAD_PARKING	= 7;
	public static final int MAP_POI_UP_AHEAD_PUBLIC_TRANSIT_NUMBER = 8;
	public static final int MAP_POI_UP_AHEAD_PUBLIC_TRANSIT = 9;
	public static final int MAP_POI_UP_AHEAD_TRAIN_STATIONS = 10;
	public static final int MAP_POI_UP_AHEAD_COMMUTER_RAIL_STATION = 11;
	public static final int MAP_POI_UP_AHEAD_SUBWAY		= 12;
	public static final int MAP_POI_UP_AHEAD_FREEY_BOAT	= 13;
	public static final int MAP_POI_UP_AHEAD_WATER_TAXI	= 14;
	public static final int MAP_POI_UP_AHEAD_FUNICULAR	= 15;
	public static final int MAP_POI_UP_AHEAD_TRAM		= 16;
	public static final int MAP_POI_UP_AHEAD_TROLLEY	= 17;
	public static final int MAP_POI_UP_AHEAD_TRUCKSTOP	= 18;
	public static final int MAP_POI_UP_AHEAD_DECLUTTER_GPI = 19;
	public static final int MAP_POI_UP_AHEAD_WEIGH_STATION = 20;
	public static final int MAP_POI_UP_AHEAD_PUBLIC_BUS_STOP = 21;

	/**
	 * Android uses this creator to rebuild Map instances from a parcel; it is given the Map class
	 * rather than a hand-written factory.
	 */
	public static Parcelable.Creator<Map> CREATOR =	new GalObjectCreator<Map>(Map.class);

	private static final String TAG = "Map";

	/**
	 * The native state pointer to the Map object.
	 */
	public long mNativeState;

	/**
	 * Create a new uninitialized Map object.
	 */
	public Map() {
		// The handle starts at 0 until setState or a parcel read assigns a real one.
		super(300005);
		mNativeState = 0;
	}

	/**
	 * Create a new Map object from a parcel.
	 * @param parcel the parcel that the object is being constructed from.
	 */
	public Map(Parcel parcel) {
		super(300005, parcel);
	}
	
	/**
	 * Compares the underlying native state of the given object with the
	 * native state of this object.
	 * @param obj the object to compare.
	 * @return true if both objects have the same native state,
	 * otherwise returns false.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof Map)) {
			return false;
		}
		// Only the handles are compared, so two Map objects received separately with handle 42 are
		// equal even if they are different Java instances.
		return ((Map)obj).mNativeState == this.mNativeState;
	}
	
	@Override
	protected void writeObjectBody(Parcel dest, int flags) {
		// The body is only the 64-bit handle, so readObjectBody must read back exactly one long.
		dest.writeLong(mNativeState);
	}

	@Override
	protected void readObjectBody(Parcel in) {
		// Reading goes through setState, so the parcel path and direct callers assign the handle
		// the same way.
		setState(in.readLong());
	}
	
	/**
	 * Because this is declared native, the call runs in a native library that must already be
	 * loaded; otherwise Java throws UnsatisfiedLinkError.
	 */
	public native void destroyNativeState();

	/**
	 * Sends a command to the underlying map object through the map service.
	 * 
	 * @param command the actual command to execute.
	 * @return the results of the executed command, or null if the service
	 * is unavailable or the call failed.
	 */
	public MapCommand executeCommand(final MapCommand command) {
		MapService mapSrv = null;
		MapCommand result = null;

        try {
        	// The service is fetched on every call rather than cached, and a failed lookup leaves
        	// mapSrv null, so no remote call is made.
        	mapSrv = GalService.getService();
		} catch (GarminServiceException e) {
			e.printStackTrace();
		}

    	if( mapSrv != null ) {
            try
            {
            	result = mapSrv.dispatchCommand(this, command);
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
    	}
	    // Null means either that no service was found or that a RemoteException occurred, and
	    // callers cannot tell these apart from a service that itself returned null.
	    return result;
	}

	public void setState(long state) {
		mNativeState = state;
	}
	
	/**
	 * surfaceChanged()
	 * 
	 * Called when the output surface changes.
	 */ 
	public void surfaceChanged(Surface surface, int width, int height) {
		MapService mapSrv = null;
        try {
			mapSrv = GalService.getService();
		} catch (GarminServiceException e) {
			e.printStackTrace();
		}
    	
    	if( mapSrv != null ) {
            try
            {
            	// Width and height are passed on unchecked, so the service decides how zero or
            	// negative sizes are handled.
            	mapSrv.resizeSurface(this, surface, width, height);
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
    	}
	}

	/**
	 * surfaceCreated()
	 * 
	 * Set the output surface.
	 */ 
	public void surfaceCreated(Surface surface) {

		MapService mapSrv = null;

        try {
			mapSrv = GalService.getService();
		} catch (GarminServiceException e) {
			e.printStackTrace();
		}

    	if( mapSrv != null ) {
            try
            {
            	// Failures are only printed, so the caller is not told when attaching the surface
            	// did not happen.
            	mapSrv.attachSurface(this, surface);
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
    	}
	}
	
	/**
	 * surfaceDestroyed()
	 * 
	 * Get called when the corresponding surface is destroyed.
	 */
	public void surfaceDestroyed() {

		DebugLog.debug(TAG, "surfaceDestroyed");

		MapService mapSrv = null;

        try {
			mapSrv = GalService.getService();
		} catch (GarminServiceException e) {
			e.printStackTrace();
		}
    	
    	if (mapSrv != null) {
            try
            {
            	// This asks the service to release the whole map, not just the surface; the handle
            	// stored in this object is left unchanged.
            	mapSrv.releaseMap(this);
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
    	}
	}
}
