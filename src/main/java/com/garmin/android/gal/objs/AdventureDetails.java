/*
 * Keeps an adventure's summary values (name, counts, distance, climb and indexes) in one Bundle
 * and moves that Bundle across a Parcel as a single unit. Each getter reads one fixed key, so a
 * missing key yields Bundle's defaults: null for strings and 0 for numbers. Both constructors pass
 * the same type code 51008 to the superclass.
 */
package com.garmin.android.gal.objs;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import gal.parcel.GalObjectCreator;

public class AdventureDetails extends GalObject {

    
    public static Parcelable.Creator<AdventureDetails> CREATOR = new GalObjectCreator(AdventureDetails.class);

    /**
     * Backing store for every getter. The no-argument constructor starts it as an empty Bundle,
     * and readObjectBody replaces it whole.
     */
    private Bundle mBundle;
    
    public AdventureDetails() {
        super(51008);
        mBundle = new Bundle();
    }

    public AdventureDetails(Parcel p) {
        super(51008, p);
    }
    
    public String getAdventureUid()
    {
    	return mBundle.getString("adventureUid");
    }
    
    public float getAscent()
    {
    	return mBundle.getFloat("ascent");
    }
    
    public float getDescent()
    {
    	return mBundle.getFloat("descent");
    }
    
    public float getDistance()
    {
    	return mBundle.getFloat("distance");
    }
    
    public int getDuration()
    {
    	return mBundle.getInt("duration");
    }
    
    public String getDescription()
    {
    	return mBundle.getString("description");
    }
    
    public int getGeocacheCount()
    {
    	return mBundle.getInt("geocacheCount");
    }
    
    public int getGpxFlogIdx()
    {
    	return mBundle.getInt("gpxFlogIdx");
    }
    
    public int getMainTrkGdbIdx()
    {
    	return mBundle.getInt("mainTrkGdbIdx");
    }
    
    public String getName()
    {
    	return mBundle.getString("name");
    }
    
    public int getPhotoCount()
    {
    	return mBundle.getInt("photoCount");
    }
    
    public int getRouteCount()
    {
    	return mBundle.getInt("routeCount");
    }
    
    public int getTotalCount()
    {
    	return mBundle.getInt("totalCount");
    }
    
    public int getTrackCount()
    {
    	return mBundle.getInt("trackCount");
    }
    
    public int getWaypointCount()
    {
    	return mBundle.getInt("waypointCount");
    }
    
    @Override
    protected void readObjectBody(Parcel p) {
    	// Replaces the whole Bundle, so any keys present before the read are dropped.
    	mBundle = p.readBundle();
    }

    @Override
    protected void writeObjectBody(Parcel p, int flags) {
    	// Writes the Bundle as one unit, matching the single readBundle call in readObjectBody.
    	// mBundle must be non-null here.
    	mBundle.writeToParcel(p, flags);
    }

}
