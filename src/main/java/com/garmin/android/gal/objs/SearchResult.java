/*
 * Adapts the Place location type to the GAL parcel format as type 1000. Writing puts the type
 * number first, then Place's own parcel body; reading checks that number before passing the rest
 * to Place. Static helpers pull a single result, or an array of results, out of Bundles and
 * Intents under fixed extra keys.
 */
package com.garmin.android.gal.objs;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.garmin.android.framework.util.location.Place;

import gal.parcel.DebugLog;
import gal.parcel.GalObjectCreator;

public class SearchResult extends Place implements GalObjectInterface {
	
    public static final double INVALID_LAT = Double.MIN_VALUE;
    public static final double INVALID_LON = Double.MAX_VALUE;

	protected static final String PROP_LAT = "lat";
	protected static final String PROP_LON = "lon";
    
    /**
     * Default constructor.
     */
    public SearchResult() {
    }
    
    
    public SearchResult(Parcel in) {
        readFromParcel(in);
    }
    
	@Override
	public SearchResult clone() {
		return new SearchResult(this);
	}
    
    
    /**
     * A null Location leaves latitude and longitude at Place's defaults.
     */
    public SearchResult(Location location) {
        if (location != null) {
            setLat(location.getLatitude());
            setLon(location.getLongitude());
        }
    }
    
    private SearchResult(SearchResult other) {
        super.copy(other);
    }

    /**
     * Returns null for a null bundle; getFromIntent depends on this when the intent has no extras.
     */
    public static SearchResult getFromBundle(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        
        return bundle.getParcelable("com.garmin.android.location.Place");
    }
    
    public static SearchResult getFromIntent(Intent intent) {
        Bundle b = intent.getExtras();

        return getFromBundle(b);
    }
    
    public static SearchResult[] getSearchResultsFromIntent(Intent intent) {
        Bundle b = intent.getExtras();
        if (b == null) return null;
        
        Parcelable[] input = b.getParcelableArray("com.garmin.android.location.Place[]");
        if (input != null) {
            int size = input.length;
            SearchResult[] data = new SearchResult[size];
            // System.arraycopy checks each element, so any parcelable in the array that is not a
            // SearchResult raises ArrayStoreException.
            System.arraycopy(input, 0, data, 0, size);
            return data;
        } 
        return null;
    }

	@Override
	public int getType() {
		return 1000;
	}
	
	public final void readFromParcel(Parcel in) {
    	int type = in.readInt();
        // A wrong type is only logged; reading still goes on with readObjectBody from the same
        // position.
        if ( type != getType() ) {
        	DebugLog.error("GalObject", "type mismatch, " + "expected object of type: " + getType());
        }
        readObjectBody(in);
	}
	
	@Override
	protected void readObjectBody(Parcel in) {
		super.readObjectBody(in);
	}
	
	@Override
	public final void writeToParcel(Parcel out, int flags) {
		out.writeInt(getType());
		writeObjectBody(out, flags);
	}
	
    protected void writeObjectBody(Parcel out, int flags) {
		super.writeToParcel(out, flags);
	}
    
    public static Parcelable.Creator<SearchResult> CREATOR = new GalObjectCreator(SearchResult.class);
}
