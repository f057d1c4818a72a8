/*
 * Holds a computed route as a parcelable GAL object of type 6003: its itinerary legs, raw route
 * bytes, a usage mode, a name and a list of map points. The non-parcel constructors give every
 * field a starting value, while the parcel constructor sets no field itself and passes the parcel
 * to the superclass. writeObjectBody and readObjectBody must keep the same field order: itinerary
 * count and items, byte array, mode ordinal, name, then point count and points. If the order
 * differs, every later field is misread. The distance and ETE totals walk the itinerary and add up
 * each leg's value.
 */
package com.garmin.android.gal.objs;

import android.os.Parcel;
import android.os.Parcelable;

import gal.parcel.DebugLog;
import gal.parcel.GalObjectCreator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class Route extends GalObject {
    
	private static final String TAG = "com.garmin.android.gal.objs.Route";
	
    public enum NavMode {
        NAV_INACTIVE,
        NAV_GOTO_ON,
        NAV_GOTO_OFF,
        NAV_RTE_LEG,
        NAV_ROAD_LEG,
        NAV_SILENT_ROAD_LEG,
        NAV_ROAD_ARRIVED
    }

    /**
     * Sent across parcels by ordinal, so each constant's position is part of the parcel format;
     * inserting or reordering constants changes what a stored ordinal means.
     */
    public enum Mode {
        MODE_UNKNOWN,
        MODE_AUTOMOTIVE,
        MODE_PEDESTRIAN,
        MODE_MARINE,
        MODE_MULTI_MODAL,
        MODE_MULTI_MODAL_NO_TIMES,
        MODE_BICYCLE,
        MODE_TRUCK,
        MODE_RV,
        MODE_MOTORCYCLE,
        MODE_OFFROAD,
        MODE_INVALID
    }
    
    public Route()
    {
    	super(6003);
        mItinerary = new ArrayList<ItineraryItem>();
        mUsageMode = Mode.MODE_INVALID;
        // The route bytes start as a one-byte array rather than null, and the mode stays
        // MODE_INVALID until a real mode is given.
        mData = new byte[1];
        mName = "";
        mPoints = new LinkedList<MapPoint>();
    }
    
    public Route(byte [] bytes)
    {
    	super(6003);
        mItinerary = new LinkedList<ItineraryItem>();
        mUsageMode = Mode.MODE_INVALID;
        mData = bytes;
        mName = new String();
        mPoints = new LinkedList<MapPoint>();
    }
	
    /**
     * Constructor.
     * 
     * @param itinerary The itinerary used to initialize the 
     * route object
     * @param usageMode The mode the router should use for routing
     * @param route The route data
     */
    protected Route(List<ItineraryItem> itinerary, int usageMode, byte[] route) {
    	super(6003);
    	mItinerary = itinerary;
    	
    	// Maps the number to a Mode by position: 1 gives MODE_AUTOMOTIVE. With twelve constants,
    	// 12 or -1 lands in the catch and becomes MODE_INVALID.
    	try {
	        mUsageMode = Mode.values()[usageMode];
    	} catch (IndexOutOfBoundsException e) {
    		mUsageMode = Mode.MODE_INVALID;
    	}
        mData = route;
        mName = new String();
        mPoints = new LinkedList<MapPoint>();
	}
    

    /**
     * Construct of route with a parcel.
     * 
     * @param in The parcel to read object data from.
     */
    public Route(Parcel in) {
        super(6003, in);
	}
    

    @Override
    public boolean equals (Object other) {        
        if (other == null) {
            return false;
        }
        if (!(other instanceof Route)) {
            return false;
        }
        
        // Two routes match only when type, route bytes by content, itinerary, name, points and
        // mode all match; the lists compare element by element through their equals, and two null
        // lists count as equal.
        Route route = (Route)other;
        return((mGalType == route.mGalType)
        		&& Arrays.equals(mData, route.mData)
        		&& (mItinerary == null && route.mItinerary == null ||
        				mItinerary != null && mItinerary.equals(route.mItinerary))
        		&& mName.equals(route.mName)
        		&& (mPoints == null && route.mPoints == null ||
    					mPoints != null && mPoints.equals(route.mPoints))
    					&& mUsageMode.equals(route.mUsageMode));
    }
    
    /**
     * Get the route data.
     * @return The route data.
     */
    public byte[] getData() {
    	return mData;
    }
    
    
    public List<ItineraryItem> getItinerary() {
    	return mItinerary;
    }
    
    public String getName() {
        return mName;
    }
    
    public List<MapPoint> getPoints() {
        return mPoints;
    }
    
    /**
     * Returns the total distance for the route.
     * 
     * @return The total distance for the route.
     */
    public double getTotalDistance(){
    	// Adds each leg's distance: an empty itinerary gives 0, and legs of 1.5 and 2.5 give 4.0.
    	double total_distance = 0;
    	int leg_size = mItinerary.size();
    	for (int i = 0; i < leg_size; i++){
    		total_distance += mItinerary.get(i).getDistance();
    	}
    	return total_distance;
    }
    
    /**
     * Returns the total ETE for the route.
     * 
     * @return The total ETE for the route.
     */
    public long getTotalETE(){
    	// Sums each leg's ETE as a long; an empty itinerary gives 0.
    	long total_ete = 0;
    	int leg_size = mItinerary.size();
    	for (int i = 0; i < leg_size; i++){
    		total_ete += mItinerary.get(i).getETE();
    	}
    	return total_ete;
    }
    
    public Mode getUsageMode() {
        return mUsageMode;
    }    
        
    @Override
    protected void readObjectBody(Parcel in) {
    	int pos = 0;
    	int size = 0;
    	
    	// Both lists are rebuilt as new ArrayLists, so lists held before a parcel read are
    	// replaced, not refilled.
    	mItinerary = new ArrayList<ItineraryItem>();
    	
    	size = in.readInt();
    	for ( pos = 0; pos < size; pos++ ) {
    		mItinerary.add( ItineraryItem.CREATOR.createFromParcel(in) );
    	}

    	// createByteArray returns null when the writer passed a null array, so the route bytes may
    	// be null after reading.
    	mData = in.createByteArray();

        try {
            // A negative or too-large ordinal from the parcel falls back to MODE_UNKNOWN here and
            // is logged, unlike the list constructor, which uses MODE_INVALID.
            mUsageMode = Mode.values()[in.readInt()];
        } catch (ArrayIndexOutOfBoundsException e) {
        	mUsageMode = Mode.MODE_UNKNOWN;
            DebugLog.error(TAG, "Failed to read route usage mode: " 
                    + e.getMessage() + ". Defaulting to unknown.");
        }
        
        mName = in.readString();
 
        mPoints = new ArrayList<MapPoint>();
        
        size = in.readInt();
        for ( pos = 0; pos < size; pos++) {
        	mPoints.add( MapPoint.CREATOR.createFromParcel(in) );
        }
    }
    
    public void setName(String name) {
    	mName = name;
    }
    
    public void setPoints( List<MapPoint> points ) {
    	mPoints = points;
    }
    
    @Override
    protected void writeObjectBody(Parcel out, int flags) {
    	int pos = 0;
    	int size = 0;
    	
    	// The count goes before the items so readObjectBody knows how many ItineraryItem bodies to
    	// read.
    	size = mItinerary.size();
    	DebugLog.debug("Route", "Writing object body... size: " + size);
    	out.writeInt(size);
        for (pos = 0; pos < size; pos++)
        {
        	DebugLog.debug("Route", "Writing ItineraryItem #" + pos);
        	mItinerary.get(pos).writeToParcel(out, flags);
        }

        out.writeByteArray(mData);
        
        // Only the ordinal is written; readObjectBody maps it back through Mode.values().
        out.writeInt(mUsageMode.ordinal());
        
        out.writeString(mName);
        
        size = mPoints.size();
        out.writeInt(size);
        for ( pos = 0; pos < size; pos++ ) {
        	DebugLog.debug("Route", "Writing Point #" + pos);
        	mPoints.get(pos).writeToParcel(out, flags);
        }
    }
    
    public static Parcelable.Creator<Route> CREATOR = new GalObjectCreator(Route.class);
    
    private List<ItineraryItem> mItinerary;
    private Mode mUsageMode;
	private byte[] mData;
	private String mName;
	private List<MapPoint> mPoints;
}
