package com.garmin.android.gal.objs;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import gal.parcel.GalObjectCreator;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Describes a note used for a geocache
 */
public class GeocacheLog extends GalObject
{
    public static Parcelable.Creator<GeocacheLog> CREATOR = new GalObjectCreator(GeocacheLog.class);

    private Bundle mBundle;

    public enum Type
    {
        Found, NotFound, NeedsRepair, Unattempted, Unknown
    }
    /**
     * This map is the only source for both directions of the string and Type conversion.
     */
    private static HashMap<String, Type> mTypeMap = initTypeMap();

    /**
     * Creates an empty note.
     */
    public GeocacheLog()
    {
        super(60001);
        mBundle = new Bundle();
    }
    
    /**
     * Creates a note from a parcel.
     * 
     * @param parcel the parcel to read from
     */
    public GeocacheLog(Parcel parcel)
    {
        super(60001, parcel);
    }

    public static Type getLogTypeForString(String text)
    {
        if (mTypeMap.containsKey(text)) {
            return mTypeMap.get(text);
        } else {
            // Null, unmapped or differently cased text all give Unknown.
            return Type.Unknown;
        }
    }

    public static String getStringForLogType(Type type)
    {
        for (Map.Entry<String, Type> entry : mTypeMap.entrySet()) {
            if (entry.getValue() == type) {
                return entry.getKey();
            }
        }
        // Unknown has no map entry, so getStringForLogType(Unknown) returns "".
        return "";
    }
    
    private static HashMap<String, Type> initTypeMap()
    {
        HashMap<String, Type> res = new HashMap<String, Type>();
        res.put("Found it", Type.Found);
        res.put("Didn't find it", Type.NotFound);
        res.put("Needs Maintenance", Type.NeedsRepair);
        res.put("Unattempted", Type.Unattempted);
        return res;
    }

    /**
     * Gets the date the note was created
     * 
     * @return the date, or null if not set
     */
    public Date getDate()
    {
        if (mBundle.containsKey("date")) {
            // The date is stored as whole seconds in an int. The 1000L makes the multiply long.
            // For example, 2,000,000,000 s becomes 2,000,000,000,000 ms, which would overflow as
            // an int.
            return new Date(mBundle.getInt("date") * 1000L);
        }
        return null;
    }

    /**
     * Get the geocacher name or geocacher identifier.
     * 
     * @return the name, or null if not set
     */
    public String getFinder()
    {
        return mBundle.getString("finder");
    }

    /**
     * Get the geocacher identifier
     * 
     * @return the id, or null if not set
     */
    public String getFinderId()
    {
        return mBundle.getString("finderId");
    }

    /**
     * Get the type of this log as a string such as Found it, Didn't find it, or
     * Needs Maintenance
     * 
     * @return the log type, or null if not set.
     */
    public String getLogTypeString()
    {
        return mBundle.getString("type");
    }

    public Type getLogType()
    {
        return (getLogTypeForString(getLogTypeString()));
    }

    /**
     * Gets the location of this note in semi circles
     * 
     * @return the location, or null if none.
     */
    public SemiCirclePosition getPoint()
    {
        // Only "lat" is checked. If "lon" is missing, Bundle.getInt returns 0 for it.
        if (mBundle.containsKey("lat")) {
            return new SemiCirclePosition(mBundle.getInt("lat"), mBundle.getInt("lon"));
        }
        return null;
    }

    /**
     * Gets the user comment for the log.
     * 
     * @return the text, or null if not set
     */
    public String getText()
    {
        return mBundle.getString("text");
    }

    @Override
    protected void readObjectBody(Parcel parcel)
    {
        mBundle = parcel.readBundle();
    }

    @Override
    protected void writeObjectBody(Parcel parcel, int flags)
    {
        mBundle.writeToParcel(parcel, flags);
    }
}
