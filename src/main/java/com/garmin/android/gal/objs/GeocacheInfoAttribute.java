package com.garmin.android.gal.objs;

import com.garmin.android.framework.util.location.Place;

import java.util.HashMap;
import java.util.Map;

/**
 * This class is an abstraction on top of the Place class for use with geocaches.
 * Assumes all the standard values are there: there is no graceful fallback.
 */

public class GeocacheInfoAttribute
{
    /**
     * These keys name entries in the Place attributes; the getters and setters below read and
     * write under these exact strings.
     */
    public static final String GEOCACHE_TYPE = "geocache_type";
    public static final String GEOCACHE_GCCODE = "geocache_gccode";
    public static final String GEOCACHE_SIZE = "geocache_size";
    public static final String GEOCACHE_DIFFICULTY = "geocache_difficulty";
    public static final String GEOCACHE_TERRAIN = "geocache_terrain";
    public static final String GEOCACHE_AWESOMENESS = "geocache_awesomeness";

    /**
     * Size sentinels sit outside the MIN..MAX range, so getSizeTypeForSize checks the range first
     * and then tests each sentinel by exact float equality.
     */
    public static final float NOT_CHOSEN = -2.0f;
    public static final float OTHER = -1.0f;
    public static final float VIRTUAL_SIZE = -3.0f;
    public static final float MIN = 1.0f;
    public static final float MAX = 5.0f;

    public enum GeocacheVendor
    {
        VendorOX,
        VendorOC,
        VendorGC,
        VendorUnknown
    }
    /**
     * Static fields initialize in declaration order, so the init methods must not read any static
     * field declared later in the class.
     */
    private static HashMap<String, GeocacheVendor> mVendorMap = initVendorMap();

    public enum GeocacheType
    {
    	Traditional, Multi, Unknown, Letterbox, Event, MegaEventCache, TrashOut, Earth, Wherigo, Virtual, Webcam
    }
    private static HashMap<String, GeocacheType> mTypeMap = initTypeMap();

    public enum GeocacheSize
    {
        Large, Regular, Small, Micro, Nano, Other, NotChosen, Virtual
    }
    private static HashMap<String, GeocacheSize> mSizeMap = initSizeMap();
    
    /**
     * Gets the awesomeness rating.
     * 
     * @param place the item to get the rating for
     * @return Not rated (1E25) or the awesomeness.
     */
    public static final float getAwesomeness(Place place)
    {
        // A place with no awesomeness entry returns 1E25, so callers must test for that value
        // before treating the result as a rating.
        return (place.getAttributes().getFloat(GEOCACHE_AWESOMENESS, 1E25f));
    }

    /**
     * Gets the difficulty rating.
     * 
     * @param place the item to get the rating for
     * @return Not rated (1E25) or the difficulty.
     */
    public static final float getDifficulty(Place place)
    {
        return (place.getAttributes().getFloat(GEOCACHE_DIFFICULTY, 1E25f));
    }

    public static String getGCCode(Place place)
    {
        return (place.getAttributes().getString(GEOCACHE_GCCODE));
    }

    /**
     *
     * @param place the place to retrieve the prefix for.
     *
     * @return String the prefix GC, OX, OC, etc
     */
    public static String getPrefix(Place place)
    {
        String gcCode = getGCCode(place);
        // This requires a code of at least two characters. A shorter code makes substring throw
        // StringIndexOutOfBoundsException.
        return gcCode.substring(0, 2);
    }

    /**
     * Gets the size rating.
     * 
     * @param place the item to get the rating for
     * @return Not rated (1E25) or the size.
     */
    public static final float getSize(Place place)
    {
        return (place.getAttributes().getFloat(GEOCACHE_SIZE, 1E25f));
    }

    public static GeocacheSize getSizeForString(String size)
    {
        if (mSizeMap.containsKey(size))
        {
            return mSizeMap.get(size);
        }
        else
        {
            return GeocacheSize.NotChosen;
        }
    }

    /**
     * Gets the type of size for the size stored in the place.
     * 
     * @param place the item to get the rating for
     * @param includeNano whether sizes up to 1.4 map to nano rather than micro
     * @return The size type.
     */
    public static final GeocacheSize getSizeType(Place place, boolean includeNano)
    {
        // A place with no size entry reads as 1E25. That is above MAX and matches no sentinel, so
        // it maps to NotChosen.
        return getSizeTypeForSize(getSize(place), includeNano);
    }

    /**
     * Gets the size type for a size.
     * 
     * @param size the size to convert
     * @param includeNano whether sizes up to 1.4 map to nano rather than micro
     * @return The size type.
     */
    public static final GeocacheSize getSizeTypeForSize(float size, boolean includeNano)
    {
        // Each bucket runs up to the next .4. For example, 2.4 is Micro, 2.5 is Small, 4.5 is
        // Large, and 1.4 is Nano only when includeNano is set.
        if (size >= MIN && size <= MAX)
        {
            if (includeNano && size <= 1.4f)
            {
                return GeocacheSize.Nano;
            }
            if (size <= 2.4f)
            {
                return GeocacheSize.Micro;
            }
            if (size <= 3.4f)
            {
                return GeocacheSize.Small;
            }
            if (size <= 4.4f)
            {
                return GeocacheSize.Regular;
            }
            return GeocacheSize.Large;
        }
        else if (size == OTHER)
        {
            return GeocacheSize.Other;
        }
        else if (size == VIRTUAL_SIZE)
        {
            return GeocacheSize.Virtual;
        }
        else if (size == NOT_CHOSEN)
        {
            return GeocacheSize.NotChosen;
        }
        else
        {
            // Any value outside 1..5 that is not a sentinel ends up here. Examples are 0, 5.1 and
            // the 1E25 absent default.
            return GeocacheSize.NotChosen;
        }
    }
    
    public static String getStringForSize(GeocacheSize size)
    {
        // This is a linear reverse lookup. Every GeocacheSize value is in the map exactly once, so
        // the key is unique, and only a null size falls through to "".
        for (Map.Entry<String, GeocacheSize> entry : mSizeMap.entrySet()) {
            if (entry.getValue() == size) {
                return entry.getKey();
            }
        }
        return "";
    }
    
    public static String getStringForType(GeocacheType type)
    {
        for (Map.Entry<String, GeocacheType> entry : mTypeMap.entrySet()) {
            if (entry.getValue() == type) {
                return entry.getKey();
            }
        }
        return "";
    }

    /**
     * Gets the terrain rating.
     * 
     * @param place the item to get the rating for
     * @return Not rated (1E25) or the terrain.
     */
    public static final float getTerrain(Place place)
    {
        return (place.getAttributes().getFloat(GEOCACHE_TERRAIN, 1E25f));
    }

    public static GeocacheType getType(Place place)
    {
        String text = getTypeText(place);
        // A missing or unrecognized type string maps to Traditional, not to Unknown.
        return (getTypeForString(text));
    }
    
    public static GeocacheType getTypeForString(String type)
    {
        // Matching is exact and case-sensitive against the keys in initTypeMap.
        if (mTypeMap.containsKey(type))
        {
            return mTypeMap.get(type);
        }
        else
        {
            return GeocacheType.Traditional;
        }
    }

    public static String getTypeText(Place place)
    {
        return (place.getAttributes().getString(GEOCACHE_TYPE));
    }

    public static GeocacheVendor getVendor(Place place)
    {
        String prefix = getPrefix(place);
        // The prefix comparison is case-sensitive. For example, "GC12AB" gives VendorGC, but
        // "gc12ab" gives VendorUnknown.
        if (mVendorMap.containsKey(prefix))
        {
            return mVendorMap.get(prefix);
        }
        else
        {
            return GeocacheVendor.VendorUnknown;
        }

    }

    public static boolean hasGCCode(Place place)
    {
        return place.getAttributes().containsKey(GEOCACHE_GCCODE);
    }

    /**
     * @param place the item to check
     * @return true if the place has a difficulty rating
     */
    public static boolean hasGeocacheRating(Place place)
    {
        // Only the difficulty key is checked, so a place with just terrain or size still reports
        // no rating.
        return place.getAttributes().containsKey(GEOCACHE_DIFFICULTY);
    }

    public static boolean hasType(Place place)
    {
        return place.getAttributes().containsKey(GEOCACHE_TYPE);
    }

    private static HashMap<String, GeocacheType> initTypeMap()
    {
        HashMap<String, GeocacheType> res = new HashMap<String, GeocacheType>();
        // These keys are matched verbatim, including case and hyphens. "Multi-cache" and
        // "Multi-Cache" are different keys.
        res.put("Traditional Cache", GeocacheType.Traditional);
        res.put("Multi-cache", GeocacheType.Multi);
        res.put("Unknown Cache", GeocacheType.Unknown);
        res.put("Letterbox Hybrid", GeocacheType.Letterbox);
        res.put("Event Cache", GeocacheType.Event);
        res.put("Mega-Event Cache", GeocacheType.MegaEventCache);
        res.put("Cache In Trash Out Event", GeocacheType.TrashOut);
        res.put("Earthcache", GeocacheType.Earth);
        res.put("Wherigo Cache", GeocacheType.Wherigo);
        res.put("Virtual Cache", GeocacheType.Virtual);
        res.put("Webcam Cache", GeocacheType.Webcam);
        return res;
    }

    private static HashMap<String, GeocacheVendor> initVendorMap()
    {
        HashMap<String, GeocacheVendor> res = new HashMap<String, GeocacheInfoAttribute.GeocacheVendor>();
        res.put("OX", GeocacheVendor.VendorOX);
        res.put("OC", GeocacheVendor.VendorOC);
        res.put("GC", GeocacheVendor.VendorGC);
        return res;
    }
    
    private static HashMap<String, GeocacheSize> initSizeMap()
    {
       HashMap<String, GeocacheSize> sizeMap = new HashMap<String, GeocacheInfoAttribute.GeocacheSize>();
       sizeMap.put("Nano", GeocacheSize.Nano);
       sizeMap.put("Micro", GeocacheSize.Micro);
       sizeMap.put("Small", GeocacheSize.Small);
       sizeMap.put("Regular", GeocacheSize.Regular);
       sizeMap.put("Large", GeocacheSize.Large);
       sizeMap.put("Other", GeocacheSize.Other);
       // The key is "Not chosen", with a lowercase c. getStringForSize(NotChosen) returns exactly
       // this.
       sizeMap.put("Not chosen", GeocacheSize.NotChosen);
       sizeMap.put("Virtual", GeocacheSize.Virtual);
       return sizeMap;
    }

    /**
     * Sets the awesomeness rating.
     * 
     * @param place the item to get the rating for
     * @param awesomeness the new awesomeness
     */
    public static final void setAwesomeness(Place place, float awesomeness)
    {
        place.getAttributes().putFloat(GEOCACHE_AWESOMENESS, awesomeness);
    }

    /**
     * Sets the difficulty rating.
     * 
     * @param place the item to get the rating for
     * @param difficulty the new difficulty.
     */
    public static final void setDifficulty(Place place, float difficulty)
    {
        place.getAttributes().putFloat(GEOCACHE_DIFFICULTY, difficulty);
    }

    public static void setGCCode(Place place, String gcCode)
    {
        place.getAttributes().putString(GEOCACHE_GCCODE, gcCode);
    }

    /**
     * Sets the size rating.
     * 
     * @param place the item to get the rating for
     * @param size the size: 1 to 5, Other (-1), Not chosen (-2) or Virtual (-3)
     */
    public static final void setSize(Place place, float size)
    {
        // setSize stores the value as given, with no range check.
        place.getAttributes().putFloat(GEOCACHE_SIZE, size);
    }
    
    /**
     * Sets the terrain rating.
     * 
     * @param place the item to get the rating for
     * @param terrain the terrain
     */
    public static final void setTerrain(Place place, float terrain)
    {
        place.getAttributes().putFloat(GEOCACHE_TERRAIN, terrain);
    }
}
