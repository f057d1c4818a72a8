/*
 * A search result whose street parts are kept in the inherited attributes bundle under "street_"
 * keys. The getters read those keys, and getLabel joins them into a display label. Its parcel body
 * is the parent's unchanged, and its type id is 1006.
 */
package com.garmin.android.gal.objs;

import android.os.Parcel;
import android.os.Parcelable;

import gal.parcel.GalObjectCreator;

public class Street extends SearchResult {
    public static Parcelable.Creator<Street> CREATOR = new GalObjectCreator(Street.class);

    public Street(Parcel parcel) {
        super(parcel);
    }

    public Street() {
        super();
    }

	@Override
	protected void readObjectBody(Parcel parcel) {
        super.readObjectBody(parcel);
    }
	@Override
	protected void writeObjectBody(Parcel parcel, int flags) {
        super.writeObjectBody(parcel, flags);
    }

    @Override
    public int getType() {
        return 1006;
    }
    
    public String getLabel() {
    	StringBuilder label = new StringBuilder();
    	// With matched prefix "N", name "Main", no matched suffix and suffix "St", the label is "N
    	// Main (St)". A matched suffix wins over the plain suffix, and null or empty parts are
    	// dropped with no stray spaces.
    	String affix = getMatchedPrefixes();
    	if ( affix != null && affix.length() > 0 ) {
    		label.append(affix).append(' ');
    	}
    	label.append(super.getName());
    	affix = getMatchedSuffixes();
    	if ( affix == null || affix.length() == 0 ) {
    		affix = getSuffixes();
    	}
    	if ( affix != null && affix.length() > 0 ) {
    		label.append(" (").append(affix).append(')');
    	}
    	return label.toString();
    }

    public String getBody() {
        return getAttributes().getString( "street_body" );
    }
    public String getPrefixes() {
    	return getAttributes().getString( "street_prefix" );
    }
    public String getSuffixes() {
    	return getAttributes().getString( "street_suffix" );
    }
    public String getMatchedPrefixes() {
    	return getAttributes().getString( "street_matched_prefix" );
    }
    public String getMatchedSuffixes() {
    	return getAttributes().getString( "street_matched_suffix" );
    }
}
