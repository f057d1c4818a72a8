/*
 * Holds geocache details as a Bundle under type tag 60000; the whole Bundle is the parcel body,
 * and each getter reads one key, converting some values to richer types.
 */
package com.garmin.android.gal.objs;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import gal.parcel.GalObjectCreator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 
 * This class holds geocache details stored in a Bundle.
 * 
 * 
 */
public class GeocacheDetails extends GalObject {
	public static Parcelable.Creator<GeocacheDetails> CREATOR = new GalObjectCreator<GeocacheDetails>(GeocacheDetails.class);		
	
	private Bundle mBundle;
	
	public GeocacheDetails()
	{
		super(60000);
		
		mBundle = new Bundle();
	}
	
	public GeocacheDetails(Parcel parcel)
	{
		super(60000, parcel);
	}
	
	protected void readObjectBody(Parcel parcel)
	{
		mBundle = parcel.readBundle();
	}
	
	protected void writeObjectBody(Parcel parcel, int flags)
	{
		mBundle.writeToParcel(parcel, flags);
	}

	/**
	 * Int getters return 0 for an absent key, so a stored 0 and a missing value look the same;
	 * string getters return null.
	 */
	public int getDifficulty() 
	{
		return mBundle.getInt("difficulty");
	}

	public String getGCCode() 
	{
		return mBundle.getString("gcCode");
	}
	
	public GeocacheInfoAttribute.GeocacheType getGeocacheType() {
		// The raw "type" string is mapped by GeocacheInfoAttribute; getGeocacheTypeString returns
		// it unconverted.
		return GeocacheInfoAttribute.getTypeForString(getGeocacheTypeString());
	}

	public String getGeocacheTypeString() {
		return mBundle.getString("type");
	}

	public String getHint() {
		return mBundle.getString("hint");
	}

	public String getLongDescription() {
		return mBundle.getString("longDescription");
	}

	public String getName() {
		return mBundle.getString("name");
	}
	
	public List<String> getOXTags() {
		return mBundle.getStringArrayList("oxTags");
	}

	public String getOwnerId() {
		return mBundle.getString("ownerId");
	}

	public int getPhotoCount() {
		return mBundle.getInt("photoCount");
	}

	public String getPlaceBy() {
		return mBundle.getString("placedBy");
	}

	public SemiCirclePosition getPoint() {
		// Only "lat" is checked; if "lon" is missing, getInt gives 0 for the longitude.
		if (mBundle.containsKey("lat"))
			return new SemiCirclePosition(mBundle.getInt("lat"), mBundle.getInt("lon"));
		else
			return null; 
	}

	public String getSeries() {
		return mBundle.getString("series");
	}

	public String getShortDescription() {
		return mBundle.getString("shortDescription");
	}

	public int getSize() {
		return mBundle.getInt("size");
	}

	public String getSizeLabel() {
		return mBundle.getString("sizeLabel");
	}

	public int getSpoilerPhotoCount() {
		return mBundle.getInt("spoilerPhotoCount");
	}

	public int getTerrain() {
		return mBundle.getInt("terrain");
	}

	public Date getTime() {
		// The value is seconds; widening to long before multiplying keeps large values exact, e.g.
		// 3,000,000 seconds times 1000 exceeds the int maximum of 2,147,483,647.
		if (mBundle.containsKey("time"))
			return new Date((long)mBundle.getInt("time") * 1000);
		else
			return null;
	}

	public int getTrackableCount() {
		return mBundle.getInt("trackableCount");
	}
	
	public List<GeocacheUserLog.VerificationType> getVerificationTypes() {
		List<String> stringTypes = mBundle.getStringArrayList("verificationTypes");
		// A missing list yields null, while a list with no known strings yields an empty list.
		if (stringTypes == null) {
			return null;
		}
		List<GeocacheUserLog.VerificationType> types = new ArrayList<GeocacheUserLog.VerificationType>();
		// Strings other than the four handled below are dropped without notice.
		for (String type : stringTypes) {
			if (type.equals("chirp")) {
				types.add(GeocacheUserLog.VerificationType.CHIRP);
			} else if (type.equals("number")) {
				types.add(GeocacheUserLog.VerificationType.NUMBER);
			} else if (type.equals("phrase")) {
				types.add(GeocacheUserLog.VerificationType.PHRASE);
			} else if (type.equals("qr")) {
				types.add(GeocacheUserLog.VerificationType.QR_CODE);
			}
		}
		return types;
	}
}
