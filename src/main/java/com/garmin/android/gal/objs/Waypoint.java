package com.garmin.android.gal.objs;

import android.os.Parcel;
import android.os.Parcelable;

import com.garmin.android.framework.util.location.Place;

import gal.parcel.GalObjectCreator;

/**
* Model of a waypoint.
*
*/
public class Waypoint extends GalObject
{
    /**
     * Sentinel for an unknown elevation. A new Waypoint() starts at 0, not at this value. Because
     * it is a single float constant, an exact == comparison against it matches.
     */
    public static final float INVALID_ELEVATION = 1E25f;
    public static final float INVALID_DEPTH = 1E25f;
    
    /**
     * Bit flags, one bit each, combined with OR. For example, SYMBOL | NAME is 0x0003, and NONE is
     * no bits set.
     */
    public static final int DISPLAY_OPTION_NONE = 0x0000;
    public static final int DISPLAY_OPTION_SYMBOL = 0x0001;
    public static final int DISPLAY_OPTION_NAME = 0x0002;
    public static final int DISPLAY_OPTION_COMMENT = 0x0004;
    public static final int DISPLAY_OPTION_LEGS = 0x0008;
    public static final int DISPLAY_OPTION_UPDATE = 0x0010;
    
    // Waypoint field size limits.

    public final static int UDB_WPT_ID_SZ              = 30;
    /**
     * The field setters in this class store strings as given. These sizes are not applied here.
     */
    public final static int UDB_WPT_CMNT_SZ            = 50;
    public final static int UDB_WPT_PHN_SZ             = 20;
    public final static int UDB_WPT_ADDR_SZ            = 30;
    public final static int UDB_WPT_CITY_SZ            = 30;
    public final static int UDB_WPT_STATE_SZ           = 30; 
    public final static int UDB_WPT_PCODE_SZ           = 15; 
    public final static int UDB_WPT_COUNTRY_SZ         = 25; 
    
    public static Parcelable.Creator<Waypoint> CREATOR = new GalObjectCreator<Waypoint>(Waypoint.class);
    
    /** Elevation of the waypoint */
    private float mAltitude;
    /** Name of the waypoint */
    private String mName;
    /** Comment for the waypoint */
    private String mComment;
    /** Phone number of the location of the waypoint */
    private String mPhoneNumber;
    /** Street address of the location of the waypoint */
    private String mAddress;
    /** City of the location of the waypoint */
    private String mCity;
    /** State of the location of the waypoint */
    private String mState;
    /** Country of the location of the waypoint */
    private String mCountry;
    /** Postal Code of the location of the waypoint */
    private String mPostalCode;
    /** Flag specifying if street number is reversed*/
    private boolean mIsStreetNumberReversed;
    /** Flag specifying if postal code is reversed*/
    private boolean mIsPostalCodeReversed;
    /** Position of the waypoint, in semi-circles */
    private SemiCirclePosition mPosition;
    /** Ordinal of the BitmapHandleType symbol for this waypoint */
    private int mSymbol;
    /** Index of the waypoint */
    private int mWptIdx;
    
    public Waypoint()
    {
        // The fixed type code identifies a Waypoint to the base class. mPosition stays null until
        // it is set or read from a parcel.
        super(51000);
    }

    public Waypoint(Parcel in)
    {
        super(51000, in);
    }

    /**
     * Lets a subclass pass its own type code while reusing this parcel layout.
     */
    public Waypoint(int type, Parcel in)
    {
        super(type, in);
    }

    public Waypoint(int symbol,
                    float altitude,
                    SemiCirclePosition semicirclePosition,
                    String name,
                    String comment,
                    String phoneNumber,
                    String address,
                    String city,
                    String state,
                    String country,
                    String postalCode,
                    boolean isStreetNumberReversed,
                    boolean isPostalCodeReversed,
                    int wptIdx )
    {
        // Runs the no-arg constructor first so the base type code is set before the fields.
        this();
    
        // Stored as a raw ordinal without checking. The range is only checked when getSymbol()
        // decodes it.
        mSymbol = symbol;
        mAltitude = altitude;
        mPosition = semicirclePosition;
        setName(name);
        setComment(comment);
        setPhoneNumber(phoneNumber);
        setAddress(address);
        setCity(city);
        setState(state);
        setCountry(country);
        setPostalCode(postalCode);
        mIsStreetNumberReversed = isStreetNumberReversed;
        mIsPostalCodeReversed = isPostalCodeReversed;
        mWptIdx = wptIdx;
    }
    
    /**
     * Gets the street address of this waypoint.
     * @return the street address.
     */
    public String getAddress()
    {
        return mAddress;
    }
    
    /**
     * Gets the elevation of this waypoint.
     * 
     * @return the elevation of this waypoint.
     */
    public float getAltitude()
    {
        return mAltitude;
    }

    /**
     * Gets the city of this waypoint.
     * 
     * @return the city of this waypoint.
     */
    public String getCity()
    {
        return mCity;
    }

    /**
     * Gets the comment for this waypoint.
     * 
     * @return the comment for this waypoint.
     */
    public String getComment()
    {
        return mComment;
    }

    /**
     * Gets the country for this waypoint.
     * 
     * @return the country for this waypoint.
     */
    public String getCountry()
    {
        return mCountry;
    }
    
    /**
     * Gets the waypoint index.
     * 
     * @return the index.
     */
    public int getIdx()
    {
        return mWptIdx;
    }
    
    /**
     * Gets the street number reversed flag.
     * 
     * @return the flag.
     */
    public boolean getIsStreetNumberReversed() {
    	return mIsStreetNumberReversed;
    }
    
    /**
     * Gets the postal code reversed flag.
     * 
     * @return the flag.
     */
     public boolean getIsPostalCodeReversed() {
    	return mIsPostalCodeReversed;
    }

    /**
     * Gets the name of this waypoint.
     * 
     * @return the name of this waypoint.
     */
    public String getName()
    {
        return mName;
    }

    /**
     * Gets the phone number of this waypoint.
     * 
     * @return the phone number of this waypoint.
     */
    public String getPhoneNumber()
    {
        return mPhoneNumber;
    }

    /**
     * Gets the position of this waypoint.
     * 
     * @return the position of this waypoint.
     */
    public SemiCirclePosition getPosition()
    {
        return mPosition;
    }

    /**
     * Gets the postal code of this waypoint.
     * 
     * @return the postal code of this waypoint.
     */
    public String getPostalCode()
    {
        return mPostalCode;
    }

    /**
     * Gets the state code of this waypoint.
     * 
     * @return the state code of this waypoint.
     */
    public String getState()
    {
        return mState;
    }
    
    /**
     * Gets the image handle type of this waypoint, or BMP_SYM_NULL if
     * the stored symbol is out of range.
     * 
     * @return the image handle type of this waypoint.
     */
    public BmpSymbol.BitmapHandleType getSymbol()
    {
        // Decoded on each call from the stored int. Both a negative and a too-large ordinal give
        // BMP_SYM_NULL.
        BmpSymbol.BitmapHandleType symbol;

        try
        {
            symbol = BmpSymbol.BitmapHandleType.values()[mSymbol];
        }
        catch (IndexOutOfBoundsException e)
        {
            symbol = BmpSymbol.BitmapHandleType.BMP_SYM_NULL;
        }

        return symbol;
    }

    /**
     * The order must mirror writeObjectBody exactly: symbol, altitude, position body, the eight
     * strings, the two flags, then the index.
     */
    @Override
    protected void readObjectBody(Parcel in)
    {
        mSymbol = in.readInt();
        mAltitude = in.readFloat();

        // A fresh position is created so that reading never overwrites an instance passed in
        // through setPosition. Only its body is read, with no header, to match writeObjectBody.
        mPosition = new SemiCirclePosition();
        mPosition.readObjectBody(in);

        mName = in.readString();
        mComment = in.readString();
        mPhoneNumber = in.readString();
        mAddress = in.readString();
        mCity = in.readString();
        mState = in.readString();
        mCountry = in.readString();
        mPostalCode = in.readString();
        // Only 1 reads as true, which matches the 1/0 the writer uses.
        mIsStreetNumberReversed = (in.readInt() == 1);
        mIsPostalCodeReversed = (in.readInt() == 1);

        mWptIdx = in.readInt();
    }

    /**
     * @param address the street address to set
     */
    public void setAddress(String address)
    {
        mAddress = address;
    }

    /**
     * @param altitude the altitude to set
     */
    public void setAltitude(float altitude)
    {
        mAltitude = altitude;
    }

    /**
     * @param city the city to set
     */
    public void setCity(String city)
    {
        mCity = city;
    }

    /**
     * @param comment the comment to set
     */
    public void setComment(String comment)
    {
        mComment = comment;
    }

    /**
     * @param country the country to set
     */
    public void setCountry(String country)
    {
        mCountry = country;
    }
    
    /**
     * @param wptIdx the waypoint index to set
     */
    public void setIdx(int wptIdx)
    {
        mWptIdx = wptIdx;
    }
    
    /**
     * @param isPostalCodeReversed the postal code flag to set
     */
    public void setIsPostalCodeReversed(boolean isPostalCodeReversed)
    {
    	mIsPostalCodeReversed = isPostalCodeReversed;
    }
    
    /**
     * @param isStreetNumberReversed true if street number should be reversed
     */
    public void setIsStreetNumberReversed(boolean isStreetNumberReversed)
    {
    	mIsStreetNumberReversed = isStreetNumberReversed;
    }
    
    /**
     * @param name the name to set
     */
    public void setName(String name)
    {
        mName = name;
    }

    /**
     * @param phoneNumber the phone number to set
     */
    public void setPhoneNumber(String phoneNumber)
    {
        mPhoneNumber = phoneNumber;
    }

    /**
     * @param position the position to set
     */
    public void setPosition(SemiCirclePosition position)
    {
        mPosition = position;
    }

    /**
     * @param postalCode the postal code to set
     */
    public void setPostalCode(String postalCode)
    {
        mPostalCode = postalCode;
    }
    
    /**
     * @param state the state to set
     */
    public void setState(String state)
    {
        mState = state;
    }

    /**
     * Sets the image handle type for this waypoint.
     * 
     * @param symbol the image handle type for this waypoint.
     */
    public void setSymbol(BmpSymbol.BitmapHandleType symbol)
    {
       // A null symbol throws NullPointerException. Only the ordinal is kept, so it can be written
       // to the parcel as an int.
       mSymbol = symbol.ordinal();
    }
    
    // Converts this waypoint to a place with its name and position
    public Place toPlace()
    {
        Place place = new SearchResult();
        place.setName(mName);
        place.setSemicirclePosition(mPosition.getLatitude(), mPosition.getLongitude());
        return place;
    }

    @Override
    protected void writeObjectBody(Parcel out, int flags)
    {
        // A Waypoint built with the no-arg constructor and never given a position throws
        // NullPointerException when the position body is written.
        out.writeInt(mSymbol);
        out.writeFloat(mAltitude);
        // The position body is written inline, without its own header, so that readObjectBody can
        // read it back with SemiCirclePosition.readObjectBody.
        mPosition.writeObjectBody(out, flags);
        out.writeString(mName);
        out.writeString(mComment);
        out.writeString(mPhoneNumber);
        out.writeString(mAddress);
        out.writeString(mCity);
        out.writeString(mState);
        out.writeString(mCountry);
        out.writeString(mPostalCode);
        out.writeInt(mIsStreetNumberReversed ? 1
        		                            : 0);
        out.writeInt(mIsPostalCodeReversed ? 1
        		                          : 0);
        out.writeInt(mWptIdx);
    }
}
