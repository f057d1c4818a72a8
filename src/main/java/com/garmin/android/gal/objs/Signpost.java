/*
 * Holds the parts of a road sign (destination, cardinal direction, route, connecting route and
 * exit number) with exit, North America and named highway connector flags, a route road level and
 * a country id, and moves them across a Parcel. writeObjectBody and readObjectBody handle the same
 * ten fields in the same order: five strings, three booleans as single bytes, then two ints. A
 * change to one method must be mirrored in the other.
 */
package com.garmin.android.gal.objs;

import android.os.Parcel;
import android.os.Parcelable;

import gal.parcel.GalObjectCreator;

public class Signpost extends GalObject {
    public static Parcelable.Creator<Signpost> CREATOR = new GalObjectCreator(Signpost.class);

	private String mDestination;
	private String mCardinalDirection;
	private String mRoute;
	private String mConnRoute;
	private String mExitNr;
	boolean mIsExit;
	boolean mIsNorthAmerica;
	boolean mIsNamedHwyConnector;
	private int mRouteRoadLevel;
	private int mCountryId;
	
	public Signpost() {

		// Every string starts empty rather than null, so equals can call equals on this object's
		// strings after construction through this constructor.
		super(200000);
		mDestination = "";
		mCardinalDirection = "";
		mRoute = "";
		mConnRoute = "";
		mExitNr = "";

		mIsExit = false;
		mIsNamedHwyConnector = false;
		mIsNorthAmerica = false;
		mRouteRoadLevel = 0;
		mCountryId = 0;
	}
	public Signpost(Parcel parcel) {
		super(200000, parcel);
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		
		if (!(obj instanceof Signpost)) {
			return false;
		}
		
		Signpost otherSignpost = (Signpost) obj;		
		// Equal only when the inherited type id and all ten fields match. Strings are compared by
		// content, so this object's strings must be non-null or the call throws.
		return (this.mGalType == otherSignpost.mGalType)
			&& (this.mIsExit == otherSignpost.mIsExit)
			&& (this.mIsNamedHwyConnector == otherSignpost.mIsNamedHwyConnector)
			&& (this.mIsNorthAmerica == otherSignpost.mIsNorthAmerica)
			&& this.mCardinalDirection.equals(otherSignpost.mCardinalDirection)
			&& this.mConnRoute.equals(otherSignpost.mConnRoute)
			&& (this.mCountryId == otherSignpost.mCountryId)
			&& this.mDestination.equals(otherSignpost.mDestination)
			&& this.mExitNr.equals(otherSignpost.mExitNr)
			&& this.mRoute.equals(otherSignpost.mRoute)
			&& (this.mRouteRoadLevel == otherSignpost.mRouteRoadLevel);
	}

	public String getCardinalDirection() {
		return mCardinalDirection;
	}

	public String getConnRoute() {
		return mConnRoute;
	}

	public int getCountryId() {
		return mCountryId;
	}

	public String getDestination() {
		return mDestination;
	}

	public String getExitNr() {
		return mExitNr;
	}

	public String getRoute() {
		return mRoute;
	}

	public int getRouteRoadLevel() {
		return mRouteRoadLevel;
	}
	
	public boolean isExit() {
		return mIsExit;
	}

	public boolean isNamedHwyConnector() {
		return mIsNamedHwyConnector;
	}

	public boolean isNorthAmerica() {
		return mIsNorthAmerica;
	}

	@Override
	protected void readObjectBody(Parcel parcel) {
		mDestination = parcel.readString();
		mCardinalDirection = parcel.readString();
		mRoute = parcel.readString();
		mConnRoute = parcel.readString();
		mExitNr = parcel.readString();
		// Each flag is one byte: any non-zero byte reads as true, matching the 1 or 0 that
		// writeObjectBody writes.
		mIsExit = parcel.readByte() != 0;
		mIsNorthAmerica = parcel.readByte() != 0;
		mIsNamedHwyConnector = parcel.readByte() != 0;
		mRouteRoadLevel = parcel.readInt();
		mCountryId = parcel.readInt();
	}

	@Override
	protected void writeObjectBody(Parcel parcel, int flags) {

		parcel.writeString(mDestination);
		parcel.writeString(mCardinalDirection);
		parcel.writeString(mRoute);
		parcel.writeString(mConnRoute);
		parcel.writeString(mExitNr);
		// Flag order here (exit, North America, named highway connector) differs from the field
		// declaration order but matches readObjectBody, which is what counts.
		parcel.writeByte((byte) (mIsExit ? 1 : 0));
		parcel.writeByte((byte) (mIsNorthAmerica ? 1 : 0));
		parcel.writeByte((byte) (mIsNamedHwyConnector ? 1 : 0));
		parcel.writeInt(mRouteRoadLevel);
		parcel.writeInt(mCountryId);
	}
}
