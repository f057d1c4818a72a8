package com.garmin.android.gal.objs;

import android.content.Context;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.garmin.android.framework.util.location.Place;

import gal.parcel.GalObjectCreator;

import place.PlaceMapItemHelper;
import place.PlaceFavoriteHelper;

/**
 * <p>A class for describing a point on a map.</p>
 *
 * <p>A separate object is used to define each point on the 2D map.</p>
 */
public class MapPoint extends GalObject {
    /** Point type for SearchResult-based map points */
    public static final int SEARCH_RESULT = 3;

    public static final int GENERIC_DBM = 4;
    
    public static final int MEDIA_STORE_IMAGE = 5;

    /** Point type for Place-based favorite map points */
    public static final int FAVORITE = 1;

    private static final String TAG = "com.garmin.android.gal.objs.MapPoint";

    /**
     * Creator object for this class.
     * This must be static and public to meet the requirements of the
     * Parcelable interface.
     */
    public static Parcelable.Creator<MapPoint> CREATOR =
            new GalObjectCreator<MapPoint>(MapPoint.class);

    private int mBitmapHandle;
    private SemiCirclePosition mPosn;
    private byte[] mPackage;
    private String mName;
    private int mFavoriteId;
    private int mId;
    private int mPointType;
    private SearchResult mSearchResult;

	/**
     * Create an empty map point.
     */
    public MapPoint() {
        // All constructors pass the same 6000 to GalObject, including the parcel constructor, so
        // keep them in step.
        super(6000);

        // A one-byte array makes hasValidPackage() true for an empty point and makes
        // writeObjectBody write a real byte array instead of the bare 0.
        mPackage = new byte[1];
        mName = "";
        mBitmapHandle = -1;
        // (0, 0), which hasValidPosition reads as unset.
        mPosn    = new SemiCirclePosition();
        mPointType = -1;
        mFavoriteId = -1;
        mId = -1;
        mSearchResult = new SearchResult();
    }

    /**
     * Create a map point at a location.
     * @param location the location to copy data from
     */
    public MapPoint(Location location) {
        // Only position, type and favorite id are set; name stays null, bitmap handle and id stay
        // 0, and package and search result stay null.
        super(6000);

        mPosn = new SemiCirclePosition(location.getLatitude(), location.getLongitude());
        mPointType = GENERIC_DBM;
        mFavoriteId = -1;
    }    

    /**
     * Create a map point from a Place object (typically a search result).
     * @param result Place from which an appropriate map point is built
     */
    public MapPoint(Place result) {
        super(6000);
        init(result);
    }

    /**
     * Create a map point from a Place object (typically a search result).
     * @param context the current context
     * @param result place from which an appropriate map point is built
     */
    public MapPoint(Context context, Place result) {
        super(6000);
        result.setName(result.getName());
        init(result);
    }

    /**
     * Shallow copy: the package array, position and search result objects are shared with other,
     * so changing them changes both points.
     */
    public MapPoint(MapPoint other) {
    	super(6000);
    	mPackage = other.mPackage;
        mName = other.mName;
        mBitmapHandle = other.mBitmapHandle;
        mPosn = other.mPosn;
        mPointType = other.mPointType;
        mFavoriteId = other.mFavoriteId;
        mSearchResult = other.mSearchResult;
        mId = other.mId;
    }
    
    /**
     * Create a map point from a parcel.
     * @param parcel the parcel from which to read the map point.
     */
    public MapPoint(Parcel parcel) {
        // No defaults are assigned here, so any field that readObjectBody does not read keeps its
        // Java default.
        super(6000, parcel);
    }

    /**
     * The tests run in a fixed order: favorite, then search result, then attached MapPoint, then
     * map item, then plain place. A Place that matches several tests takes the first branch that
     * matches. Fields a branch leaves alone keep their Java defaults, for example a bitmap handle
     * of 0 when the place has no bitmap.
     */
    private void init(Place result) {
    	if (PlaceFavoriteHelper.isFavorite(result)) {
            mPointType = FAVORITE;
            mFavoriteId = PlaceFavoriteHelper.getFavoriteId(result);
            mPosn = new SemiCirclePosition(result.getLat(), result.getLon());
            mName = result.getName();

            if (MapIconAttribute.hasMapIconHandle(result)) {
                mBitmapHandle = MapIconAttribute.getMapIconHandle(result);
            }

            mSearchResult = null;
        } else if (SearchResultAttribute.hasSearchResult(result)) {
            mPointType = SEARCH_RESULT;
            mPosn = new SemiCirclePosition(result.getLat(), result.getLon());
            mName = result.getName();
            mFavoriteId = -1;
            mSearchResult = SearchResultAttribute.getSearchResult(result);

            if (MapIconAttribute.hasMapIconHandle(result)) {
                mBitmapHandle = MapIconAttribute.getMapIconHandle(result);
            }
        } else if (MapPointAttribute.hasMapPoint(result)) {
    		// Restores a point that toPlace attached to this Place, so that going Place and back
    		// keeps the package, point type and id.
    		MapPoint other = MapPointAttribute.getMapPoint(result);
    		mPackage = other.mPackage;
    		mId = other.mId;
            mPointType = other.mPointType;
            mFavoriteId = other.mFavoriteId;
            mSearchResult = other.mSearchResult;
            mName = other.mName;
            mBitmapHandle = other.mBitmapHandle;
            mPosn = other.mPosn;    		
    	} else if (PlaceMapItemHelper.isMapItem(result)) {
            mPosn = new SemiCirclePosition(result.getLat(), result.getLon());
            mName = result.getName();
            mId = PlaceMapItemHelper.getMapItemId(result);
            mPointType = MEDIA_STORE_IMAGE;
            mSearchResult = null;
        } else {
            mPosn = new SemiCirclePosition(result.getLat(), result.getLon());
            mName = result.getName();
            mFavoriteId = -1;
            mPointType = GENERIC_DBM;
            mSearchResult = null;

            if (MapIconAttribute.hasMapIconHandle(result)) {
                mBitmapHandle = MapIconAttribute.getMapIconHandle(result);
            }
        }
    }

    /**
     * Shared fields are compared first, then an identity check by type. FAVORITE compares favorite
     * ids, since a favorite's parcel form carries no mId. SEARCH_RESULT compares search results or
     * mId, and every other type mId. A null name equals only a null name.
     */
    @Override
     public boolean equals(Object other) {
        boolean result = false;

        if (other == null)
            return result;
        if (!(other instanceof MapPoint))
        	return result;
        
        MapPoint point = (MapPoint)other;

        if ((mGalType == point.mGalType) &&
            (mBitmapHandle == point.mBitmapHandle) &&
            ((mName == null) ? (point.mName == null) : mName.equals(point.mName)) &&
            (mPointType == point.mPointType) &&
            (mPosn.equals(point.mPosn))) {
	        if (((mPointType == FAVORITE) && (mFavoriteId == point.mFavoriteId)) ||
	            ((mPointType == SEARCH_RESULT) && (mSearchResult.equals(point.mSearchResult))) ||
	            ((mPointType != FAVORITE) && (mId == point.mId))) {
	            result = true;
	        }
        }

        return result;
    }

    public int getBitmapHandle() {
        return mBitmapHandle;
    }

    public int getFavoriteId() {
        return mFavoriteId;
    }
    
    public int getId() {
    	return mId;
    }

    public String getName() {
        return mName;
    }
    
    public byte[] getPackage() {
    	return mPackage;
    }
    
    public int getPointType() {
    	return mPointType;
    }

    public SemiCirclePosition getPosn() {
        return mPosn;
    }

    public SearchResult getSearchResult() {
        return mSearchResult;
    }
    
    /**
     * A null or zero-length package counts as absent; writeObjectBody uses the same test.
     */
    public boolean hasValidPackage() {
    	return (mPackage != null && mPackage.length > 0);
    }

    /**
     * A position of exactly (0, 0) is treated as unset.
     */
    public boolean hasValidPosition() {
        return (mPosn != null && (mPosn.getLatitude() != 0 || mPosn.getLongitude() != 0));
    }

    /**
     * The read order must match writeObjectBody field for field, because the parcel holds no field
     * names.
     */
    @Override
    protected void readObjectBody(Parcel parcel) {
        mBitmapHandle = parcel.readInt();
        mName       = parcel.readString();
        mPosn     = SemiCirclePosition.CREATOR.createFromParcel(parcel);
        // writeObjectBody writes a bare 0 for a null or empty package, which reads back here as a
        // zero-length array, not null.
        mPackage = parcel.createByteArray();
        mPointType  = parcel.readInt();

        switch (mPointType) {
            case FAVORITE:
                mFavoriteId = parcel.readInt();
                break;
            case SEARCH_RESULT:
                // A 1 means a SearchResult follows and a 0 means none does; with 0, mSearchResult
                // keeps its current value.
                int isResult = parcel.readInt();

                if (isResult > 0) {
                    mSearchResult = SearchResult.CREATOR.createFromParcel(parcel);
                }
                break;
            // GENERIC_DBM, MEDIA_STORE_IMAGE and any other type, including -1, carry mId.
            default:
                mId = parcel.readInt();
        }
    }

    public void setBitmapHandle(int value) {
    	mBitmapHandle = value;
    }

    public void setFavoriteId(int value) {
        mFavoriteId = value;
    }
    
    public void setId(int value) {
    	mId = value;
    }

    public void setName(String value) {
        mName = value;
    }
    
    public void setPackage(byte[] value) {
    	mPackage = value;
    }
    
    public void setPointType(int value) {
    	mPointType = value;
    } 

    public void setPosn(SemiCirclePosition value) {
        mPosn = value;
    }

    public void setSearchResult(SearchResult value) {
        mSearchResult = value;
    }

    /**
     * For SEARCH_RESULT a copy of the stored SearchResult is returned with this point attached, so
     * the point never holds itself. For MEDIA_STORE_IMAGE the place is looked up by mId.
     */
    public Place toPlace(Context context) {
    	Place mapItem = null; 
    	
    	if(mPointType == SEARCH_RESULT) {
    		mapItem = (mSearchResult != null) ? mSearchResult.clone() : null;
    	} else if(mPointType == MEDIA_STORE_IMAGE) {    		
    		mapItem = PlaceMapItemHelper.getPlace(context, mId);
    	}
    	
    	// No stored place available: build a plain search result from this point
    	if (mapItem == null) {
    		mapItem = new SearchResult();
            mapItem.setName(mName);
            mapItem.setSemicirclePosition(mPosn.getLatitude(), mPosn.getLongitude());
            MapIconAttribute.setMapIconHandle(mapItem, mBitmapHandle);
    	}
    	// Attaching this point lets MapPoint(Place) restore it later through MapPointAttribute,
    	// unless an earlier test in init matches first.
    	MapPointAttribute.setMapPoint(mapItem, this);
        
        return mapItem;
    }

    @Override
    public String toString() {
        return "MapPoint { " +
                  mName + ", " +
                  mBitmapHandle + ", " +
                  mPosn.toString();
    }

    @Override
    protected void writeObjectBody(Parcel parcel, int flags) {
        parcel.writeInt(mBitmapHandle);
        parcel.writeString(mName);
        mPosn.writeToParcel(parcel, flags);
        // A single int 0 is read back by createByteArray as a zero-length array.
        if(mPackage == null || (mPackage != null && mPackage.length <= 0)) {
        	parcel.writeInt(0);
        } else {
        	parcel.writeByteArray(mPackage);
        }
        parcel.writeInt(mPointType);

        // The type-specific tail must match the switch in readObjectBody.
        switch (mPointType) {
            case FAVORITE:
                parcel.writeInt(mFavoriteId);
                break;
            case SEARCH_RESULT:
                if (mSearchResult != null) {
                    parcel.writeInt(1);
                    mSearchResult.writeToParcel(parcel, flags);
                } else {
                    parcel.writeInt(0);
                }
                break;
            default:
                parcel.writeInt(mId);
        }
    }

}
