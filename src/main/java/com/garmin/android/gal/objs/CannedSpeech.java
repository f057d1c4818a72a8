/*
 * A voice prompt made of a message, a distance unit and an ordinal, each a RampPromptTable enum,
 * where the VPM_VCT_LAST_* constants act as the "not set" value. The string constructor resolves
 * names with valueOf. If a later name fails after the message is set, it resets the message so
 * that isValid reports false. Parceling writes four ordinals in a fixed order that readObjectBody
 * reads back, turning an out-of-range index into the "not set" constant. The alternative message
 * comes from RampPromptTable.altToRampMap when the message has an entry there.
 */
package com.garmin.android.gal.objs;

import android.os.Parcel;
import android.os.Parcelable;

import gal.parcel.DebugLog;
import gal.parcel.GalObjectCreator;

import garmin.RampPromptTable;
import garmin.RampPromptTable.DistancePrompt;
import garmin.RampPromptTable.OrdinalPrompt;
import garmin.RampPromptTable.VoicePrompt;

public class CannedSpeech extends GalObject {
    
    private static final String TAG = "CannedSpeech";
    
    private VoicePrompt     mMessage;
    private DistancePrompt  mDistance;
    private OrdinalPrompt   mOrdinal;
    private VoicePrompt mAlternativeMessages;
    
    public static Parcelable.Creator<CannedSpeech> CREATOR = new GalObjectCreator(CannedSpeech.class);
    
    public CannedSpeech() {
        super(101000);
        mMessage = VoicePrompt.VPM_VCT_LAST_MSG;
        mDistance = DistancePrompt.VPM_VCT_LAST_DIST_UNITS;
        mOrdinal = OrdinalPrompt.VPM_VCT_LAST_ORD;
        mAlternativeMessages = VoicePrompt.VPM_VCT_LAST_MSG;
    }

    /**
     * Every early return leaves the remaining defaults in place. A null or empty message gives a
     * prompt that isValid rejects.
     */
    public CannedSpeech(String message, String distance, String ordinal) {
        this();
        
        if (message == null || message.isEmpty()) {
            return;
        }
        
        try {
            mMessage = VoicePrompt.valueOf(message);
        } catch (Exception e) {
            DebugLog.error(TAG, "Could not translate message");
            return;
        }
        
        if (distance != null && !distance.isEmpty()) {
            try {
                mDistance = DistancePrompt.valueOf(distance);
            } catch (IllegalArgumentException e) {
                DebugLog.error(TAG, "Could not translate the distance unit");
                // Undoing the message that was already resolved makes a prompt with a bad unit
                // read as invalid.
                mMessage = VoicePrompt.VPM_VCT_LAST_MSG;
                return;
            }
        }
        
        if (ordinal != null && !ordinal.isEmpty()) {
            try {
                mOrdinal = OrdinalPrompt.valueOf(ordinal);
            } catch (IllegalArgumentException e) {
                DebugLog.error(TAG, "Could not translate the ordinal unit");
                mMessage = VoicePrompt.VPM_VCT_LAST_MSG;
                return;
            }
        }
        
        // Reached only when every given name resolved. Otherwise mAlternativeMessages stays
        // VPM_VCT_LAST_MSG.
        if (RampPromptTable.altToRampMap.containsKey(mMessage)) {
            mAlternativeMessages = (VoicePrompt) RampPromptTable.altToRampMap.get(mMessage);
        }
    }
    
    public CannedSpeech(Parcel p) {
        super(101000, p);
    }

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        
        if (!(obj instanceof CannedSpeech)) {
            return false;
        }
        
        CannedSpeech cs = (CannedSpeech)obj;

        // Compares the type code and then all four enum fields. Enum equals is identity, so every
        // field must be the same constant.
        return (mGalType == cs.mGalType) &&
               (mAlternativeMessages.equals(cs.mAlternativeMessages)) &&
               (mDistance.equals(cs.mDistance)) &&
               (mMessage.equals(cs.mMessage)) &&
               (mOrdinal.equals(cs.mOrdinal));
    }

    public VoicePrompt getAlternativeMessages() {
        return mAlternativeMessages;
    }

    public DistancePrompt getDistance() {
        return mDistance;
    }

    public VoicePrompt getMessage() {
        return mMessage;
    }

    public OrdinalPrompt getOrdinal() {
        return mOrdinal;
    }
    
    public boolean isValid() {
        // Checks only the message. The distance and ordinal may still be at their "not set"
        // values.
        return mMessage != VoicePrompt.VPM_VCT_LAST_MSG;
    }

    protected void readObjectBody(Parcel p) {
        try {
            // Negative indexes also throw ArrayIndexOutOfBoundsException, so any index outside the
            // enum falls back to the "not set" constant instead of failing the read.
            mMessage = VoicePrompt.values()[p.readInt()];
        } catch (ArrayIndexOutOfBoundsException e) {
            mMessage = VoicePrompt.VPM_VCT_LAST_MSG;
        }
        try {
            mDistance = DistancePrompt.values()[p.readInt()];
        } catch (ArrayIndexOutOfBoundsException e) {            
            mDistance = DistancePrompt.VPM_VCT_LAST_DIST_UNITS;
        }
        
        try {
            mOrdinal = OrdinalPrompt.values()[p.readInt()];
        } catch (ArrayIndexOutOfBoundsException e) {
            mOrdinal = OrdinalPrompt.VPM_VCT_LAST_ORD;
        }
        
        try {
            mAlternativeMessages = VoicePrompt.values()[p.readInt()];
        } catch (ArrayIndexOutOfBoundsException e) {
            mAlternativeMessages = VoicePrompt.VPM_VCT_LAST_MSG;
        }
    }

    protected void writeObjectBody(Parcel p, int flags) {
        // Ordinals depend on enum declaration order, so the writing and reading sides must use the
        // same enum definitions. This write order matches readObjectBody.
        p.writeInt(mMessage.ordinal());
        p.writeInt(mDistance.ordinal());
        p.writeInt(mOrdinal.ordinal());
        p.writeInt(mAlternativeMessages.ordinal());
    }
}
