/*
 * Keeps geocache filter settings as entries in one Bundle under type tag 60003, with enum sets
 * stored as string lists and the two style enums stored as ordinals. The no-arg constructor fills
 * every setting with defaults, while the parcel and serialization paths take the Bundle wholesale
 * from their input. The Bundle travels as the parcel body after the type tag, and through Java
 * serialization wrapped in a BundleHolder. Getters convert stored values back, giving empty sets
 * or zero values for missing keys.
 */
package com.garmin.android.gal.objs;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import gal.parcel.GalObjectCreator;

import serialization.BundleHolder;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * A GeocacheFilter holds the settings used to filter geocaches.
 * 
 * Geocaches can be filtered by difficulty, terrain, awesomeness, size, type, size type, and found status.
 * 
 * 
 */
public class GeocacheFilter extends GalObject implements Serializable
{
    /**
     * Java serialization checks this value on reading, so changing it makes previously written
     * filters fail to load.
     */
    private static final long serialVersionUID = 1L;

    public static Parcelable.Creator<GeocacheFilter> CREATOR = new GalObjectCreator<GeocacheFilter>(GeocacheFilter.class);
    
    /**
     * 
     * DisplayStyle are used to indicate the geocache style to be used for
     * displaying geocaches.
     * 
     * 
     */
    public static enum DisplayStyle {
        /**
         * Stored by ordinal under "display_style", so reordering or inserting constants changes
         * what saved values mean.
         */
        Auto, Traditional, Opencaching
    };

    public static enum FilterStyle {
    	/**
    	 * Also stored by ordinal, under "filter_style"; the same ordering rule applies.
    	 */
    	Traditional, Opencaching
    };
    
    /**
     * Sole store of every setting; copy replaces it outright, and getBundle exposes it for direct
     * edits.
     */
    Bundle mBundle;

    /**
     * Defaults turn on every filter, set each range to 1 through 5, and select all types, all
     * sizes and three found statuses.
     */
    public GeocacheFilter() {
        super(60003);

        mBundle = new Bundle();

        setUseDifficultyFilter(true);
        setDifficultyMin(1);
        setDifficultyMax(5);

        setUseAwesomenessFilter(true);
        setAwesomenessMin(1);
        setAwesomenessMax(5);

        setUseTerrainFilter(true);
        setTerrainMin(1);
        setTerrainMax(5);

        setUseSizeValueFilter(true);
        setSizeMin(1);
        setSizeMax(5);

        setUseTypeFilter(true);
        setTypes(new HashSet<GeocacheInfoAttribute.GeocacheType>(Arrays.asList(GeocacheInfoAttribute.GeocacheType.values())));

        setUseSizeTypeFilter(true);
        setSizeTypes(new HashSet<GeocacheInfoAttribute.GeocacheSize>(Arrays.asList(GeocacheInfoAttribute.GeocacheSize.values())));
        
        setUseFoundStatusFilter(true);
        HashSet<GeocacheLog.Type> foundStatuses = new HashSet<GeocacheLog.Type>();
        foundStatuses.add(GeocacheLog.Type.Unattempted);
        foundStatuses.add(GeocacheLog.Type.Found);
        foundStatuses.add(GeocacheLog.Type.NotFound);
        setFoundStatuses(foundStatuses);
        
        setDisplayStyle(DisplayStyle.Auto);
        setFilterStyle(FilterStyle.Traditional);
    }

    public GeocacheFilter(Parcel parcel) 
    {
        // Only the Bundle from the parcel sets state here; none of the no-arg constructor's
        // defaults apply, so keys absent from the parcel read as 0, false or empty.
        super(60003, parcel);
    }
    
    /**
     * Deserialization does not run the constructor that passes 60003, so the type tag is restored
     * by hand; the stream holds just the one BundleHolder, since Bundle is Parcelable rather than
     * Serializable and writeObject writes nothing else.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
    	BundleHolder wrapper = (BundleHolder)in.readObject();
    	mBundle = wrapper.getBundle();
    	mGalType = 60003;
    }
    
    private void writeObject(ObjectOutputStream out) throws IOException
    {
    	// Must stay in step with readObject, which reads exactly this one object back.
    	out.writeObject(new BundleHolder(mBundle));
    } 

    public void copy(GeocacheFilter from) 
    {
        // Bundle.clone copies the map but shares its values, so the string lists are shared; the
        // setters put new lists, so a later set on either filter leaves the other alone.
        mBundle = (Bundle) from.mBundle.clone();
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof GeocacheFilter))
            return false;
        GeocacheFilter other = (GeocacheFilter) obj;
        Set<String> keys = mBundle.keySet();
        if (!mBundle.keySet().equals(other.mBundle.keySet())) {
            return false;
        }
        for (String key : keys) {
            Object thisValue = mBundle.get(key);
            Object otherValue = other.mBundle.get(key);
            // Set-valued settings are stored as lists whose order follows set iteration, so lists
            // are compared as sets: [a, b] matches [b, a], and [a, a] matches [a].
            if (thisValue instanceof ArrayList<?> && otherValue instanceof ArrayList<?>) {
                thisValue = new HashSet<Object>((ArrayList<?>)thisValue);
                otherValue = new HashSet<Object>((ArrayList<?>)otherValue);
            }
            // Float values compare by Float.equals, so 0.0f and -0.0f differ while NaN equals NaN.
            if (!thisValue.equals(otherValue)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Float getters return 0.0f when the key is absent, as after reading a parcel that lacked it.
     */
    public float getAwesomenessMax() {
        return mBundle.getFloat("awesomeness_max");
    }

    public float getAwesomenessMin() {
        return mBundle.getFloat("awesomeness_min");
    }
    
    /**
     * Returns the live Bundle, not a copy; edits through it change this filter, its equals and its
     * hashCode.
     */
    public Bundle getBundle() {
    	return mBundle;
    }

    public float getDifficultyMax() {
        return mBundle.getFloat("difficulty_max");
    }

    public float getDifficultyMin() {
        return mBundle.getFloat("difficulty_min");
    }

    /**
     * Returns what DisplayStyle will used to draw geocaches.
     * 
     * The default is 'Auto' mode; an unknown stored value also yields 'Auto'.
     * 
     * @return Style used to draw icons for geocaches.
     */
    public DisplayStyle getDisplayStyle() {
        int displayStyleInt = mBundle.getInt("display_style");
        try {
            return DisplayStyle.values()[displayStyleInt];
        } catch (ArrayIndexOutOfBoundsException e) {
            return DisplayStyle.Auto;
        }
    }
    
    public FilterStyle getFilterStyle() {
        // An absent key reads as 0 and maps to Traditional; out-of-range values such as 2 or -1
        // also fall back to Traditional.
        int filterStyleInt = mBundle.getInt("filter_style");
        try {
            return FilterStyle.values()[filterStyleInt];
        } catch (ArrayIndexOutOfBoundsException e) {
            return FilterStyle.Traditional;
        }
    }
    
    public Set<GeocacheLog.Type> getFoundStatuses() {
        ArrayList<String> foundStatusesList = mBundle.getStringArrayList("found_statuses");
        // A missing list gives an empty set, never null.
        if (foundStatusesList == null) {
            return new HashSet<GeocacheLog.Type>(0);
        }
        // Duplicate strings, or strings that convert to the same type, collapse into one entry.
        HashSet<GeocacheLog.Type> foundStatuses = new HashSet<GeocacheLog.Type>(foundStatusesList.size());
        for (String type : foundStatusesList) {
            foundStatuses.add(GeocacheLog.getLogTypeForString(type));
        }
        return foundStatuses;
    }

    public float getSizeMax() {
        return mBundle.getFloat("size_max");
    }

    public float getSizeMin() {
        return mBundle.getFloat("size_min");
    }

    public Set<GeocacheInfoAttribute.GeocacheSize> getSizeTypes() {
        ArrayList<String> sizeTypesList = mBundle.getStringArrayList("size_types");
        // Same conversion as getFoundStatuses, through GeocacheInfoAttribute's size mapping.
        if (sizeTypesList == null) {
            return new HashSet<GeocacheInfoAttribute.GeocacheSize>(0);
        }
        HashSet<GeocacheInfoAttribute.GeocacheSize> sizeTypes = new HashSet<GeocacheInfoAttribute.GeocacheSize>(sizeTypesList.size());
        for (String type : sizeTypesList) {
            sizeTypes.add(GeocacheInfoAttribute.getSizeForString(type));
        }
        return sizeTypes;
    }

    public float getTerrainMax() {
        return mBundle.getFloat("terrain_max");
    }

    public float getTerrainMin() {
        return mBundle.getFloat("terrain_min");
    }

    public Set<GeocacheInfoAttribute.GeocacheType> getTypes() {
        ArrayList<String> typesList = mBundle.getStringArrayList("types");
        if (typesList == null) {
            return new HashSet<GeocacheInfoAttribute.GeocacheType>(0);
        }
        HashSet<GeocacheInfoAttribute.GeocacheType> types = new HashSet<GeocacheInfoAttribute.GeocacheType>(typesList.size());
        for (String type : typesList) {
            types.add(GeocacheInfoAttribute.getTypeForString(type));
        }
        return types;
    }

    /**
     * Boolean getters return false when the key is absent.
     */
    public boolean getUseAwesomenessFilter() {
        return mBundle.getBoolean("use_awesomeness_filter");
    }

    public boolean getUseDifficultyFilter() {
        return mBundle.getBoolean("use_difficulty_filter");
    }

    public boolean getUseSizeTypeFilter() {
        return mBundle.getBoolean("use_size_type_filter");
    }

    public boolean getUseSizeValueFilter() {
        return mBundle.getBoolean("use_size_value_filter");
    }

    public boolean getUseTerrainFilter() {
        return mBundle.getBoolean("use_terrain_filter");
    }

    /**
     * Built from the key set alone, which equals compares as a whole; Bundle itself hashes by
     * identity.
     */
    public int hashCode() {
        // Two filters differing only in difficulty_max still hash alike, which is allowed because
        // equal filters always share a key set.
        return mBundle.keySet().hashCode();
    }

    protected void readObjectBody(Parcel parcel) {
        // Replaces the Bundle wholesale with the one written by writeObjectBody;
        // GalObject.readFromParcel calls this after reading the type tag.
        mBundle = parcel.readBundle();
    }

    /**
     *
     * Set's maximum allowed level of awesomeness for geocaches.
     *
     * @param value float - Maximum allowed level of awesomeness
     */
    public void setAwesomenessMax(float value) {
        mBundle.putFloat("awesomeness_max", value);
    }

    // Sets minimum allowed level of awesomeness for geocaches.

    public void setAwesomenessMin(float value) {
        mBundle.putFloat("awesomeness_min", value);
    }

    /**
     *
     * Set's maximum allowed difficulty level for geocaches.
     *
     * @param value float - Maximum allowed difficulty level
     */
    public void setDifficultyMax(float value) {
        mBundle.putFloat("difficulty_max", value);
    }

    /**
     *
     * Set's minimum allowed difficulty level for geocaches.
     *
     * @param value float - Minimum allowed difficulty level
     */
    public void setDifficultyMin(float value) {
        mBundle.putFloat("difficulty_min", value);
    }

    /**
     * Sets displayStyle to auto, traditional or opencaching mode.
     *
     * @param style - Auto, Traditional, Opencaching.
     */
    public void setDisplayStyle(DisplayStyle style) {
        // Stores the ordinal, e.g. Opencaching as 2; style must not be null, since ordinal() is
        // called on it.
        mBundle.putInt("display_style", style.ordinal());
    }

    public void setFilterStyle(FilterStyle style) {
        // Traditional is stored as 0 and Opencaching as 1, matching the getter's index lookup.
        mBundle.putInt("filter_style", style.ordinal());
    }
    
    /**
     * The found status of geocaches to display.
     * 
     * @param statuses - found statuses to keep.
     */
    public void setFoundStatuses(Set<GeocacheLog.Type> statuses) {
        // The list order follows the set's iteration order, which is why equals compares such
        // lists as sets.
        ArrayList<String> typesList = new ArrayList<String>(statuses.size());
        for (GeocacheLog.Type type : statuses) {
            typesList.add(GeocacheLog.getStringForLogType(type));
        }
        mBundle.putStringArrayList("found_statuses", typesList);
    }

    public void setSizeMax(float value) {
        mBundle.putFloat("size_max", value);
    }
    
    public void setSizeMin(float value) {
        mBundle.putFloat("size_min", value);
    }

    public void setSizeTypes(Set<GeocacheInfoAttribute.GeocacheSize> sizeTypes) {
        // Stored as strings from GeocacheInfoAttribute.getStringForSize, which getSizeTypes maps
        // back.
        ArrayList<String> sizeTypesList = new ArrayList<String>(sizeTypes.size());
        for (GeocacheInfoAttribute.GeocacheSize type : sizeTypes) {
            sizeTypesList.add(GeocacheInfoAttribute.getStringForSize(type));
        }
        mBundle.putStringArrayList("size_types", sizeTypesList);
    }

    public void setTerrainMax(float value) 
    {
        mBundle.putFloat("terrain_max", value);
    }

    public void setTerrainMin(float value) 
    {
        mBundle.putFloat("terrain_min", value);
    }

    public void setTypes(Set<GeocacheInfoAttribute.GeocacheType> types) {
        // Stored as strings from getStringForType; getTypes maps them back with getTypeForString.
        ArrayList<String> typesList = new ArrayList<String>(types.size());
        for (GeocacheInfoAttribute.GeocacheType type : types) {
            typesList.add(GeocacheInfoAttribute.getStringForType(type));
        }
        mBundle.putStringArrayList("types", typesList);
    }

    public void setUseAwesomenessFilter(boolean value) {
        mBundle.putBoolean("use_awesomeness_filter", value);
    }

    public void setUseDifficultyFilter(boolean value) {
        mBundle.putBoolean("use_difficulty_filter", value);
    }

    public void setUseFoundStatusFilter(boolean value) {
        mBundle.putBoolean("use_found_status_filter", value);
    }

    public void setUseSizeTypeFilter(boolean value) {
        mBundle.putBoolean("use_size_type_filter", value);
    }

    public void setUseSizeValueFilter(boolean value) {
        mBundle.putBoolean("use_size_value_filter", value);
    }

    public void setUseTerrainFilter(boolean value) {
        mBundle.putBoolean("use_terrain_filter", value);
    }
    
    public void setUseTypeFilter(boolean value) {
        mBundle.putBoolean("use_type_filter", value);
    }

    protected void writeObjectBody(Parcel out, int flags) {
        // Writes every setting at once after the type tag; readObjectBody expects the same Bundle
        // form.
        mBundle.writeToParcel(out, flags);
    }

}
