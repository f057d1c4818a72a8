package com.garmin.android.gal.objs;

import android.os.Parcel;
import android.os.Parcelable;

import gal.parcel.GalObjectCreator;

/**
 * <p>A class for describing searchable map theme.</p>
 * 
 */
public class MapTheme extends SearchResult {

    /**
     * These five fields are not part of the parcel form. A MapTheme built from a parcel leaves
     * them null.
     */
    private String mVersion;
    private String mCreator;
    private String mPath;
    private String mTitle;
    private String mDescription;

    /**
     * Creator object for this class.
     * This must be static and public to meet the requirements of the
     * Parcelable interface.
     */
    public static Parcelable.Creator<MapTheme> CREATOR =
            new GalObjectCreator<MapTheme>(MapTheme.class);

    /**
     * Create an empty MapTheme object
     */
    public MapTheme() {
        // Empty strings mean a default-built theme never returns null from its getters.
        mVersion = "";
        mCreator = "";
        mPath = "";
        mTitle = "";
        mDescription = "";
    }

    /**
     * Create a MapTheme object
     * @param version The version of the theme
     * @param creator The creator of the theme
     * @param path The path to the theme
     * @param title The title of the theme
     * @param description The description of the theme
     */
    protected MapTheme(String version, String creator, String path, String title, String description) {
        // Values are stored as given; nulls are not replaced by empty strings.
        mVersion = version;
        mCreator = creator;
        mPath = path;
        mTitle = title;
        mDescription = description;
    }
    
    /**
     * Create a MapTheme object from a parcel.
     * @param parcel the parcel from which to read the MapTheme.
     */
    public MapTheme(Parcel parcel) {
        super(parcel);
    }
    
    /**
     * @return The version of the theme
     */
    public String getVersion() {
        return mVersion;
    }
    
    /**
     * @return The creator of the theme
     */
    public String getCreator() {
        return mCreator;
    }
    
    /**
     * @return The path to the theme
     */
    public String getPath() {
        return mPath;
    }
    
    /**
     * @return The title of the theme
     */
    public String getTitle() {
        return mTitle;
    }
    
    /**
     * @return The description of the theme
     */
    public String getDescription() {
        return mDescription;
    }
    
    @Override
    public int getType() {
        return 10001;
    }

    /**
     * Both overrides only delegate to SearchResult, so the theme's own fields are neither written
     * nor read.
     */
    @Override
    protected void readObjectBody(Parcel parcel) {
        super.readObjectBody(parcel);
    }

    @Override
    protected void writeObjectBody(Parcel parcel, int flags) {
        super.writeObjectBody(parcel, flags);
    }
}
