/*
 * Describes one voice: its file names, language, display names at four screen sizes, gender, id,
 * name, part number, rate, volume, version, voice type, recorded-voice type and three flags. A
 * Voice is filled either by the int-based constructor or by readObjectBody from a Parcel, and both
 * turn integer codes into enum constants by ordinal. A code outside an enum's range becomes that
 * enum's last constant instead of throwing. Fields are exposed only through getters, and
 * writeObjectBody sends nothing to the parcel.
 */
package com.garmin.android.gal.objs;

import android.os.Parcel;
import android.os.Parcelable;

import gal.parcel.DebugLog;
import gal.parcel.GalObjectCreator;

public class Voice extends SearchResult
{
    /**
     * Log tag used by writeObjectBody when it reports an error.
     */
    private static final String TAG = Voice.class.getName();

    /**
     * Parcel factory that GalObjectCreator builds for the Voice class.
     */
    public static Parcelable.Creator<Voice> CREATOR = new GalObjectCreator<Voice>(Voice.class);


    private String mFilename;
    private String mShortFilename;
    private LanguageId mLangId;
    private String mLangName;
    private String mLargeScreenName;
    private String mMediumScreenName;
    private String mSmallScreenName;
    private String mTinyScreenName;
    private GenderType mVoiceGender;
    private int mVoiceId;
    private String mVoiceName;
    private String mVoicePartNumber;
    private int mVoiceRate;
    private VoiceType mVoiceType;
    private String mVoiceVersion;
    private int mVoiceVolume;
    private RecordedVoiceType mRecordVoiceType;
    private boolean mIsStandardVoice;
    private boolean mIsCurrentVoice;
    private boolean mIsNaturalGuidanceVoice;

    /**
     * Gives every field a placeholder: -1 for id, rate and volume, empty strings for text, false
     * for flags, and the invalid or neutral constant for each enum, so no getter returns null.
     */
    public Voice()
    {
        mVoiceId = -1;
        mFilename = "";
        mShortFilename = "";
        mLangId = LanguageId.VPM_INV_LANG;
        mLangName = "";
        mLargeScreenName = "";
        mMediumScreenName = "";
        mSmallScreenName = "";
        mTinyScreenName = "";
        mVoiceGender = GenderType.VPM_NO_GENDER;
        mVoiceName = "";
        mVoicePartNumber = "";
        mVoiceRate = -1;
        mVoiceVersion = "";
        mVoiceVolume = -1;
        mVoiceType = VoiceType.VPM_INVALID;
        mRecordVoiceType = RecordedVoiceType.VPM_RCRD_INVALID;
        mIsStandardVoice = false;
        mIsCurrentVoice = false;
        mIsNaturalGuidanceVoice = false;
    }


    /**
     * The int parameters langId, voiceGender, voiceType and recordVoiceType are ordinals into the
     * nested enums, and each is converted separately with its own fallback. String arguments are
     * stored as given, so null stays null.
     */
    public Voice(int voiceId,
                  String filename,
                  String shortFilename,
                  int langId,
                  String langName,
                  String largeScreenName,
                  String mediumScreenName,
                  String smallScreenName,
                  String tinyScreenName,
                  int voiceGender,
                  String voiceName,
                  String voicePartNumber,
                  int voiceRate,
                  String voiceVersion,
                  int voiceVolume,
                  int voiceType,
                  int recordVoiceType,
                  boolean isStandardVoice,
                  boolean isCurrentVoice,
                  boolean isNaturalGuidanceVoice )
    {
        mVoiceId = voiceId;
        mFilename = filename;
        mShortFilename = shortFilename;

        // Out-of-range ordinals fall back to the invalid value
        try
        {
            // values() is indexed directly, so a negative or too-large code throws, and
            // ArrayIndexOutOfBoundsException is a subclass of the caught type. LanguageId has 61
            // constants, so langId 60 is VPM_INV_LANG itself and langId 61 falls to the catch with
            // the same result.
            mLangId = LanguageId.values()[langId];
        }
        catch (IndexOutOfBoundsException e)
        {
            mLangId = LanguageId.VPM_INV_LANG;
        }

        mLangName = langName;
        mLargeScreenName = largeScreenName;
        mMediumScreenName = mediumScreenName;
        mSmallScreenName = smallScreenName;
        mTinyScreenName = tinyScreenName;

        try
        {
            // GenderType has three constants, so voiceGender 0 gives VPM_MALE, and 2, 3 or -1 all
            // give VPM_NO_GENDER.
            mVoiceGender = GenderType.values()[voiceGender];
        }
        catch (IndexOutOfBoundsException e)
        {
            mVoiceGender = GenderType.VPM_NO_GENDER;
        }

        mVoiceName = voiceName;
        mVoicePartNumber = voicePartNumber;
        mVoiceRate = voiceRate;
        mVoiceVersion = voiceVersion;
        mVoiceVolume = voiceVolume;

        try
        {
            mVoiceType = VoiceType.values()[voiceType];
        }
        catch (IndexOutOfBoundsException e)
        {
            mVoiceType = VoiceType.VPM_INVALID;
        }

        try
        {
            mRecordVoiceType = RecordedVoiceType.values()[recordVoiceType];
        }
        catch (IndexOutOfBoundsException e)
        {
            mRecordVoiceType = RecordedVoiceType.VPM_RCRD_INVALID;
        }

        mIsStandardVoice = isStandardVoice;
        mIsCurrentVoice = isCurrentVoice;
        mIsNaturalGuidanceVoice = isNaturalGuidanceVoice;
    }


    /**
     * Sets no fields itself, so any field not assigned during super(in) keeps its Java default of
     * null, 0 or false, not the placeholders of the no-arg constructor.
     */
    public Voice(Parcel in)
    {
        super(in);
    }

    public String getFilename()
    {
        return mFilename;
    }

    public boolean getIsCurrentVoice()
    {
        return mIsCurrentVoice;
    }

    public boolean getIsNaturalGuidanceVoice()
    {
        return mIsNaturalGuidanceVoice;
    }

    public boolean getIsStandardVoice()
    {
        return mIsStandardVoice;
    }

    public LanguageId getLangId()
    {
        return mLangId;
    }

    public String getLangName()
    {
        return mLangName;
    }

    public String getLargeScreenName()
    {
        return mLargeScreenName;
    }

    public String getMediumScreenName()
    {
        return mMediumScreenName;
    }

    public RecordedVoiceType getRecordVoiceType()
    {
        return mRecordVoiceType;
    }

    public String getShortFilename()
    {
        return mShortFilename;
    }

    public String getSmallScreenName()
    {
        return mSmallScreenName;
    }

    public String getTinyScreenName()
    {
        return mTinyScreenName;
    }

    /**
     * Returns a fixed type code that is the same for every Voice, whatever its field values.
     */
    @Override
    public int getType()
    {
          return 10000;
    }

    public GenderType getVoiceGender()
    {
        return mVoiceGender;
    }

    public int getVoiceId()
    {
        return mVoiceId;
    }

    public String getVoiceName()
    {
        return mVoiceName;
    }

    public String getVoicePartNumber()
    {
        return mVoicePartNumber;
    }

    public int getVoiceRate()
    {
        return mVoiceRate;
    }

    public VoiceType getVoiceType()
    {
        return mVoiceType;
    }

    public String getVoiceVersion()
    {
        return mVoiceVersion;
    }

    public int getVoiceVolume()
    {
        return mVoiceVolume;
    }

    /**
     * Reads fields in one fixed sequence that must match the order the sender wrote them. Moving,
     * adding or removing any read shifts every later value into the wrong field. Enum codes are
     * checked here by catching the array-index exception.
     */
    @Override
    protected void readObjectBody(Parcel in)
    {
        mFilename = in.readString();
        // Any nonzero int counts as true, so 1 and 2 both set the flag and only 0 clears it.
        mIsCurrentVoice = in.readInt() != 0; 
        mIsStandardVoice = in.readInt() != 0; 
        mIsNaturalGuidanceVoice = in.readInt() != 0; 

        // Out-of-range ordinals fall back to the invalid value
        try
        {
            // The ordinal is consumed from the parcel even when it is out of range, so the reads
            // after it stay aligned.
            mLangId = LanguageId.values()[in.readInt()];
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            mLangId = LanguageId.VPM_INV_LANG;
        }

        mLangName = in.readString();
        mLargeScreenName = in.readString();
        mMediumScreenName = in.readString();

        try
        {
            mRecordVoiceType = RecordedVoiceType.values()[in.readInt()];
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            mRecordVoiceType = RecordedVoiceType.VPM_RCRD_INVALID;
        }

        mShortFilename = in.readString();
        mSmallScreenName = in.readString();
        mTinyScreenName = in.readString();

        try
        {
            mVoiceGender = GenderType.values()[in.readInt()];
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            mVoiceGender = GenderType.VPM_NO_GENDER;
        }

        // The voice id is read as an int between gender and name, unlike the int-based
        // constructor, which takes it as the first argument.
        mVoiceId = in.readInt();

        mVoiceName = in.readString();
        mVoicePartNumber = in.readString();
        mVoiceRate = in.readInt();

        try
        {
            // VoiceType has four constants, so code 3 or higher gives VPM_INVALID, as does any
            // negative code.
            mVoiceType = VoiceType.values()[in.readInt()];
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            mVoiceType = VoiceType.VPM_INVALID;
        }

        mVoiceVersion = in.readString();
        mVoiceVolume = in.readInt();
    }

    /**
     * Writes nothing to the out parcel and only logs through DebugLog. readObjectBody is therefore
     * the only way parcel data reaches a Voice.
     */
    @Override
    protected void writeObjectBody(Parcel out, int flags)
    {
        // Voices are only read from a parcel, never written.
        DebugLog.error(TAG, "Should not be writing a Voice.  This is a return type!");
    }

    /**
     * Order is part of the data format: each constant's ordinal is the integer code read from
     * parcels and constructor arguments. Inserting or reordering constants changes the meaning of
     * every later code, and VPM_INV_LANG must stay the fallback.
     */
    public static enum LanguageId
    {
        VPM_ENGLISH,                        // English
        VPM_GERMAN,                         // German
        VPM_FRENCH,                         // French
        VPM_ITALIAN,                        // Italian
        VPM_SPANISH,                        // Spanish
        VPM_SWEDISH,                        // Swedish
        VPM_DANISH,                         // Danish
        VPM_PORTUGUESE,                     // Portuguese
        VPM_DUTCH,                          // Dutch
        VPM_NORWEGIAN,                      // Norwegian
        VPM_FINNISH,                        // Finnish
        VPM_POLISH,                         // Polish
        VPM_CZECH,                          
        VPM_HUNGARIAN,
        VPM_BRITISH,                        // British English
        VPM_CANADIAN_FRENCH,                // Canadian French
        VPM_AUSTRALIAN_ENGLISH,             // Australian English
        VPM_BRAZIL_PORTUGUESE,              // Brazil Portuguese
        VPM_AMERICAS_SPANISH,               // American Spanish
        VPM_GREEK,
        VPM_FLEMISH,
        VPM_SMP_CHINESE,
        VPM_JAPANESE,
        VPM_CROATIAN,
        VPM_SLOVENIAN,
        VPM_ESTONIAN,
        VPM_LITHUANIAN,
        VPM_ROMANIAN,
        VPM_RUSSIAN,
        VPM_SLOVAKIAN,
        VPM_TURKISH,
        VPM_BULGARIAN,
        VPM_SERBIAN,
        VPM_LATVIAN,
        VPM_TRAD_CHINESE,
        VPM_KOREAN,
        VPM_THAI,
        VPM_TAIWANESE,
        VPM_CANTONESE,
        VPM_ARABIC,
        VPM_LUXEMBOURGISH,
        VPM_CATALAN,
        VPM_AFRIKAANS,
        VPM_VCT,
        VPM_HAKKA,
        VPM_HINDI,
        VPM_INDONESIA,
        VPM_MALAY,
        VPM_TAMIL,
        VPM_HEBREW,
        VPM_THAI_MALE,
        VPM_THAI_NORTH,
        VPM_THAI_NE,
        VPM_THAI_SOUTH,
        VPM_DONGBEI,
        VPM_SHANGHAI,
        VPM_SICHUAN,
        VPM_JAPANESE_HONDA_OEM,
        VPM_INDIAN_ENGLISH,                 // Indian English
        VPM_VIETNAMESE,                     // Vietnamese
        VPM_INV_LANG                        // invalid voice language
    }

    /**
     * Codes 0 to 2 map in declaration order, and VPM_NO_GENDER doubles as the fallback for
     * out-of-range codes.
     */
    public static enum GenderType
    {
        VPM_MALE,                // male voice
        VPM_FEMALE,              // female voice
        VPM_NO_GENDER            // neutral
    }

    /**
     * Ordinals are the codes read from parcels, and VPM_RCRD_INVALID, at ordinal 3, is the
     * fallback for codes outside 0 to 3.
     */
    public static enum RecordedVoiceType
    {
        VPM_RCRD_ORIGINAL,         // original recorded voice
        VPM_RCRD_CUSTOM,           // custom recorded voice
        VPM_RCRD_VCT,              // VCT recorded voice
        VPM_RCRD_INVALID           // invalid
    }

    /**
     * Ordinals 0 to 3 are the accepted codes, and VPM_INVALID also serves as the default and the
     * out-of-range fallback.
     */
    public static enum VoiceType
    {
        VPM_RECORDED,           // recorded voice
        VPM_TTS,                // text to speech voice
        VPM_TTS2,               // text to speech voice, second kind
        VPM_INVALID             // invalid voice type.
    }
}
