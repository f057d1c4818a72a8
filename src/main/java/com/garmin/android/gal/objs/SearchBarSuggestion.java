package com.garmin.android.gal.objs;

import android.os.Parcel;
import android.os.Parcelable;

import gal.parcel.GalObjectCreator;

/**
 * A search bar suggestion with a label, a relevance and a region.
 */
public class SearchBarSuggestion extends GalObject {
	
	/**
	 * default constructor
	 */
	public SearchBarSuggestion() {
		// The default has an empty label, relevance -1 and an empty CSC region.
		super(50000);
		mLabel = ""; //$NON-NLS-1$
		mRelevance = -1;
		mRegion = new CSC();
	}

	/**
	 * Construct of search bar suggestions with a parcel.
	 * 
	 * @param in
	 *            The parcel to read object data from.
	 */
	public SearchBarSuggestion(Parcel in) {
		super(50000, in);
	}
	
	public SearchBarSuggestion(String label, int relevance, CSC region) {
		super(50000);
		mLabel = label;
		mRelevance = relevance;
		mRegion = region;
	}
	
	@Override
	public boolean equals(Object other) {
		if (other == null) {
			return false;
		}
		if (!(other instanceof SearchBarSuggestion)) {
			return false;
		}

		SearchBarSuggestion sbs = (SearchBarSuggestion) other;
		// The region is left out of equality; only the type code, label and relevance count.
		// mLabel must be non-null.
		return (mGalType == sbs.mGalType
				&& mLabel.equals(sbs.mLabel)
				&& mRelevance == sbs.mRelevance);
		
	}
	
	/**
	 * getter
	 * @return
	 */
	public String getLabel() {
		return mLabel;
	}
	
	/**
	 * getter
	 * @return
	 */
	public CSC getRegion() {
		return mRegion;
	}

	/**
	 * getter
	 * @return
	 */
	public int getRelevance() {
		return mRelevance;
	}
	
	@Override
	protected void readObjectBody(Parcel in) {
        // Order must match writeObjectBody: label, then relevance, then the region in its own
        // parcel form.
        mLabel = in.readString();
        mRelevance  = in.readInt();
        mRegion = CSC.CREATOR.createFromParcel(in);
	}
	
	@Override
	protected void writeObjectBody(Parcel out, int flags) {
		out.writeString(mLabel);
		out.writeInt(mRelevance);
		// mRegion must be non-null when writing.
		mRegion.writeToParcel(out, flags);
	}

	
	private String	mLabel;
	private int	mRelevance;
	private CSC mRegion;
	public static Parcelable.Creator<SearchBarSuggestion> CREATOR = new GalObjectCreator(
			SearchBarSuggestion.class);
}
