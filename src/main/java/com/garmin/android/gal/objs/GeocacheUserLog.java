/*
 * Holds a user's geocache log entry as key-value pairs in an Android Bundle and moves it across
 * parcels. The no-argument constructor seeds every key with a default, each setter overwrites one
 * key, and writeObjectBody and readObjectBody write and read the whole bundle, so both ends must
 * use the same key names. The enum setters store fixed integer codes, not the enum values.
 */
package com.garmin.android.gal.objs;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import gal.parcel.GalObjectCreator;

/**
 * Describes a user note for a geocache
 */
public class GeocacheUserLog extends GalObject
{
    public static Parcelable.Creator<GeocacheUserLog> CREATOR = new GalObjectCreator(GeocacheUserLog.class);

    public enum VerificationType
    {
        /**
         * Use the Chirp reader device for verification.
         */
        CHIRP,
        /**
         * Scan a tag for verification.
         */
        QR_CODE,
        /**
         * Enter a number on the keypad for verification.
         */
        NUMBER,
        /**
         * Enter a phrase for verification.
         */
        PHRASE,
    }
    
    /**
     * Bundle keys; the parcel body is just this bundle, so renaming a key changes what a reader of
     * the parcel finds.
     */
    private static final String KEY_GDB_INDEX = "gdb_index";
    private static final String KEY_FOUND_TYPE = "found_type";
    private static final String KEY_COMMENT = "comment";
    private static final String KEY_VERIFICATION_TYPE = "verification_type";
    private static final String KEY_VERIFICATION_CODE = "verification_code";
    private static final String KEY_VERIFICATION_PHRASE = "verification_phrase";
    private static final String KEY_DIFFICULTY = "difficulty";
    private static final String KEY_TERRAIN = "terrain";
    private static final String KEY_SIZE = "size";
    private static final String KEY_AWESOMENESS = "awesomeness";
    
    private Bundle mBundle;

    /**
     * Creates an empty note.
     */
    public GeocacheUserLog()
    {
        super(60002);
        mBundle = new Bundle();
        // Defaults mark "not set": -1 for integer codes and indexes, an empty string for text, 0
        // for ratings.
        mBundle.putInt(KEY_GDB_INDEX, -1);
        mBundle.putInt(KEY_FOUND_TYPE, -1);
        mBundle.putString(KEY_COMMENT, "");
        mBundle.putInt(KEY_VERIFICATION_TYPE, -1);
        mBundle.putInt(KEY_VERIFICATION_CODE, -1);
        mBundle.putString(KEY_VERIFICATION_PHRASE, "");
        mBundle.putFloat(KEY_DIFFICULTY, 0);
        mBundle.putFloat(KEY_TERRAIN, 0);
        mBundle.putFloat(KEY_SIZE, 0);
        mBundle.putFloat(KEY_AWESOMENESS, 0);
    }
    
    /**
     * Creates a note from a parcel.
     * 
     * @param parcel the parcel to read from
     */
    public GeocacheUserLog(Parcel parcel)
    {
        super(60002, parcel);
    }

    @Override
    protected void readObjectBody(Parcel parcel)
    {
        // Replaces the whole bundle with the one read from the parcel, so any values set on this
        // object before are dropped.
        mBundle = parcel.readBundle();
    }

    public void setAwesomeness(float awesomeness)
    {
        mBundle.putFloat(KEY_AWESOMENESS, awesomeness);
    }

    public void setComment(String comment)
    {
        mBundle.putString(KEY_COMMENT, comment);
    }

    public void setDifficulty(float difficulty)
    {
        mBundle.putFloat(KEY_DIFFICULTY, difficulty);
    }

    /**
     * Codes are fixed by this switch, not by GeocacheLog.Type ordinals: Found is stored as 0 and
     * Unattempted as 3, while Unknown (ordinal 4) falls to the default and is stored as -1.
     */
    public void setFoundType(GeocacheLog.Type foundType)
    {
        int typeOrdinal = -1;

        // Switching on a null enum throws NullPointerException, so a null foundType never reaches
        // the bundle.
        switch(foundType)
        {
            case Found:
                typeOrdinal = 0;
                break;
            case NotFound:
                typeOrdinal = 1;
                break;
            case NeedsRepair:
                typeOrdinal = 2;
                break;
            case Unattempted:
                typeOrdinal = 3;
                break;
            default:
                typeOrdinal = -1;
                break;
        }
        mBundle.putInt(KEY_FOUND_TYPE, typeOrdinal);
    }

    public void setGdbIndex(int index)
    {
        mBundle.putInt(KEY_GDB_INDEX, index);
    }

    public void setSize(float size)
    {
        mBundle.putFloat(KEY_SIZE, size);
    }

    public void setTerrain(float terrain)
    {
        mBundle.putFloat(KEY_TERRAIN, terrain);
    }

    public void setVerificationCode(int verificationCode)
    {
        mBundle.putInt(KEY_VERIFICATION_CODE, verificationCode);
    }

    public void setVerificationPhrase(String verificationPhrase)
    {
        mBundle.putString(KEY_VERIFICATION_PHRASE, verificationPhrase);
    }

    public void setVerificationType(VerificationType verificationType)
    {
        int typeOrdinal = -1;

        // Each constant is mapped explicitly, so reordering VerificationType does not change
        // stored codes; a constant added without a case here is stored as -1.
        switch(verificationType)
        {
            case CHIRP:
                typeOrdinal = 0;
                break;
            case QR_CODE:
                typeOrdinal = 1;
                break;
            case NUMBER:
                typeOrdinal = 2;
                break;
            case PHRASE:
                typeOrdinal = 3;
                break;
            default:
                typeOrdinal = -1;
                break;
        }
        mBundle.putInt(KEY_VERIFICATION_TYPE, typeOrdinal);
    }

    @Override
    protected void writeObjectBody(Parcel parcel, int flags)
    {
        // Writes every key in the bundle, including defaults never overwritten, so a reader always
        // finds all ten keys for an object built with the no-argument constructor.
        mBundle.writeToParcel(parcel, flags);
    }
}
