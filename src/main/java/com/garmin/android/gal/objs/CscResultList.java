package com.garmin.android.gal.objs;

import android.os.Parcel;
import android.os.Parcelable;

import gal.parcel.GalObjectCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * Container list for CSC objects.
 */
public class CscResultList extends SyncResultList<CSC> {

    public static Parcelable.Creator<CscResultList> CREATOR = new GalObjectCreator(CscResultList.class);

    /**
     * Creates an empty CscResultList object.
     */
    public CscResultList() {
        // 7002 is the GAL type code passed to SyncResultList for this list.
        super(7002);
    }

    /**
     * Creates a new CscResultList object reconstructed from the Parcel object. 
     * 
     * @param source Parcel object from which to reconstruct the CscResultList
     */
    public CscResultList(Parcel source) {
        super(7002, source);
    }
    
    /**
     * Convenience function for adding results to the list.
     * 
     * @param value CSC object to be added to the list.
     */
    public void add(CSC value) {
        getResultList().add(value);
    }

    /**
     * Fills a list with the countries for the CSC results.
     * 
     * @return Returns a List populated with String objects storing country names.
     */
    public List<String> getCountryList() {
        // Sized to the result count. Yields one entry per result in list order, keeping null
        // country values, and an empty list when there are no results.
        List<String> list = new ArrayList<String>(mResults.size());
        for (CSC country : mResults) {
            list.add(country.getCountry());
        }
        return list;
    }
}
