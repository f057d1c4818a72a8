/*
 * Collects MapInfo entries in a parcelable result list and can return just their names.
 */
package com.garmin.android.gal.objs;

import android.os.Parcel;
import android.os.Parcelable;

import gal.parcel.GalObjectCreator;

import java.util.ArrayList;
import java.util.List;

public class MapInfoResultList extends SyncResultList<MapInfo>{

	public MapInfoResultList( ) {
		super(7001);
	}

	public MapInfoResultList(Parcel parcelIn) {
		super(7001, parcelIn);
	}

	public void add(MapInfo mapInfo) {
		getResultList().add(mapInfo);
	}

	public List<String> getMapNames() {
		
		// The list is sized to the result count. Names come out in iteration order, one per entry,
		// including any null name; for example, entries named A and B give [A, B].
		List<String> mapNames = new ArrayList<String>(mResults.size());
		
		for (MapInfo mapInfo : mResults) {
			mapNames.add(mapInfo.getName());
		}
		
		return mapNames;
	}

	public static Parcelable.Creator<MapInfoResultList> CREATOR =
           new GalObjectCreator<MapInfoResultList>(MapInfoResultList.class);
}
