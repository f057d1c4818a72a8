package com.garmin.android.gal.objs;

import com.garmin.android.framework.util.location.Place;

/**
 * Utility class that simplifies setting/retrieval of the SearchResult as part
 * of the Place object
 * 
 */
public class SearchResultAttribute {
	
	public static final String SEARCH_RESULT_ID = "android.gal.objs.SearchResult";
	
	/**
	 * Gets the search result from the place object.
	 * @param place The place object to get the search result from.
	 * @return The search result or null if not found.
	 */
	public static SearchResult getSearchResult(Place place) {
        // Returns null when the key is absent. Throws ClassCastException if another Parcelable
        // type is stored under the key.
        return place.getAttributes().getParcelable(SEARCH_RESULT_ID);
	}
	
	/**
	 * Returns whether or not the place object has an SearchResult attribute set.
	 * @param place The place object to be checked for the attribute.
	 * @return True if it has a search result attribute, false otherwise.
	 */
	public static boolean hasSearchResult(Place place) {
        // A key stored with a null value still counts, so this can be true while getSearchResult
        // returns null.
        return place.getAttributes().containsKey(SEARCH_RESULT_ID);
	}
	
	/**
	 * Removes the search result attribute from a place object if it exists.
	 * @param place The place to remove the attribute from.
	 */
	public static void removeSearchResult(Place place) {
        place.getAttributes().remove(SEARCH_RESULT_ID);
	}
	
	/**
	 * Sets the search result attribute on the place object.
	 * @param place The place to set the attribute on.
	 * @param searchResult The search result to add into the place's attributes.
	 */
	public static void setSearchResult(Place place, SearchResult searchResult) {
        // Replaces any search result already stored under the key.
        place.getAttributes().putParcelable(SEARCH_RESULT_ID, searchResult);
	}
}
