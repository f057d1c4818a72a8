/*
 * Static helpers that read adventure values from a Place's attribute Bundle under fixed string
 * keys, plus an enum of activity kinds and a table from activity name to enum constant. Every
 * getter returns the Bundle default of 0 when its key is absent. hasAdventureDifficulty therefore
 * lets a caller tell a missing difficulty from a stored zero. The name table is built once when
 * the class is initialized and is not changed afterwards by any method here.
 */
package com.garmin.android.gal.objs;

import com.garmin.android.framework.util.location.Place;

import java.util.HashMap;

public class AdventureInfoAttribute {
    public static final String ADVENTURE_DIFFICULTY = "adventure_difficulty";
    public static final String ADVENTURE_RATING = "adventure_rating";
    public static final String ADVENTURE_DISTANCE = "adventure_distance";
    public static final String ADVENTURE_DURATION = "adventure_duration";
    public static final String ADVENTURE_ACTIVITY = "adventure_activity";

    /**
     * Constant names match the string keys in initTypeMap one for one, so a new constant needs a
     * matching map entry to be found by name.
     */
    public enum AdventureActivityType
    {
        Hiking,
        OffRoading,
        Bicycling,
        DirtBiking,
        Motorcycling,
        Walking,
        RockClimbing,
        Touring,
        Mountaineering,
        Hunting,
        Skiing,
        Snowboarding,
        MountainBiking,
        Geocaching,
        Gliding,
        HorsebackRiding,
        Trekking,
        CrossCountrySkiing,
        SceningDrive,
        Running,
        Custom,
    }
    
    /**
     * Filled during class initialization by initTypeMap. Keys are the exact constant spellings, so
     * lookups are case-sensitive ("hiking" finds nothing).
     */
    private static HashMap<String, AdventureActivityType> mTypeMap = initTypeMap();
    
    /**
     * Builds the table by hand with one entry for each of the 21 constants. A repeated key would
     * silently overwrite the earlier put rather than fail.
     */
    private static HashMap<String, AdventureActivityType> initTypeMap()
    {
    	HashMap<String, AdventureActivityType> map = new HashMap<String, AdventureActivityType>();
    	map.put("Hiking", AdventureActivityType.Hiking);
    	map.put("OffRoading", AdventureActivityType.OffRoading);
    	map.put("Bicycling", AdventureActivityType.Bicycling);
    	map.put("DirtBiking", AdventureActivityType.DirtBiking);
    	map.put("Motorcycling", AdventureActivityType.Motorcycling);
    	map.put("Walking", AdventureActivityType.Walking);
    	map.put("RockClimbing", AdventureActivityType.RockClimbing);
    	map.put("Touring", AdventureActivityType.Touring);
    	map.put("Mountaineering", AdventureActivityType.Mountaineering);
    	map.put("Hunting", AdventureActivityType.Hunting);
    	map.put("Skiing", AdventureActivityType.Skiing);
    	map.put("Snowboarding", AdventureActivityType.Snowboarding);
    	map.put("MountainBiking", AdventureActivityType.MountainBiking);
    	map.put("Geocaching", AdventureActivityType.Geocaching);
    	map.put("Gliding", AdventureActivityType.Gliding);
    	map.put("HorsebackRiding", AdventureActivityType.HorsebackRiding);
    	map.put("Trekking", AdventureActivityType.Trekking);
    	map.put("CrossCountrySkiing", AdventureActivityType.CrossCountrySkiing);
    	map.put("SceningDrive", AdventureActivityType.SceningDrive);
    	map.put("Running", AdventureActivityType.Running);
    	map.put("Custom", AdventureActivityType.Custom);
    	return map;
    }
    
    public static final int getDifficulty(Place place) {
        // Returns 0 both for a missing key and for a stored 0. Call hasAdventureDifficulty first
        // to tell them apart.
        return place.getAttributes().getInt(ADVENTURE_DIFFICULTY);
    }

    public static final int getRating(Place place) {
        return place.getAttributes().getInt(ADVENTURE_RATING);
    }

    public static final float getDistance(Place place) {
    	return place.getAttributes().getFloat(ADVENTURE_DISTANCE);
    }

    public static final int getDuration(Place place) {
    	return place.getAttributes().getInt(ADVENTURE_DURATION);
    }
    
    /**
     * Returns the raw int stored under ADVENTURE_ACTIVITY, not an AdventureActivityType. No
     * conversion to the enum happens here.
     */
    public static final int getActivity(Place place) {
    	return place.getAttributes().getInt(ADVENTURE_ACTIVITY);
    }
    
    public static boolean hasAdventureDifficulty(Place place) {
        return place.getAttributes().containsKey(ADVENTURE_DIFFICULTY);
    }    
}
