package com.garmin.android.gal.objs;

import android.os.Parcel;
import android.os.Parcelable;

import gal.parcel.GalObjectCreator;

import java.util.HashSet;
import java.util.Set;

/**
 * Each attribute has an is-set flag in mIsSet, indexed by its ATT_* id. update() copies only the
 * attributes that are set and reports which ones changed.
 */
public class MapState extends GalObject {
    /** Map Presentation: Default (Navigation) */
    public static final int MAP_PRES_DEFAULT = 0;
    public static final int MAP_PRES_NAVIGATION = MAP_PRES_DEFAULT;

    /** Map Presentation: Browse */
    public static final int MAP_PRES_BROWSE = 1;

    /** Map Presentation: Pedestrian */
    public static final int MAP_PRES_PEDESTRIAN = 2;

    /** Map Presentation: Turn Preview */
    public static final int MAP_PRES_TURNPREVIEW = 3;

    /** Map Presentation: Route Review */
    public static final int MAP_PRES_ROUTEREVIEW = 4;

    /** Map Presentation: Traffic */
    public static final int MAP_PRES_TRAFFIC = 5;

    /** Map Presentation: FF */
    public static final int MAP_PRES_FF = 7;

    /** Map Presentation: CSM */
    public static final int MAP_PRES_CSM = 8;

    /** Map Presentation: Weather */
    public static final int MAP_PRES_WEATHER = 6;

    /** Map detail: Normal (default) */
    public static final int MAP_DETAIL_NORMAL = 0;

    /** Map detail: Less */
    public static final int MAP_DETAIL_LESS = -1;

    /** Map detail: More */
    public static final int MAP_DETAIL_MORE = 1;

    /** Map detail: Most */
    public static final int MAP_DETAIL_MOST = 2;

    /** Map detail: Least */
    public static final int MAP_DETAIL_LEAST = -2;

    /** Map type: Normal, default */
    public static final int MAP_TYPE_NORMAL = 0;

    /** Map type: Traffic */
    public static final int MAP_TYPE_TRAFFIC = 1;

    /** Map orientation: North Up */
    public static final int MAP_ORNT_NORTH_UP = 0;

    /** Map orientation: Track Up */
    public static final int MAP_ORNT_TRK_UP = 1;

    /** Map orientation: 3D Track Up */
    public static final int MAP_ORNT_3D_TRK_UP = 2;

    /** Map orientation: Manual */
    public static final int MAP_ORNT_MANUAL = 3;

    /** Map create type: Default */
    public static final int MAP_CREATE_DEFAULT = 0;

    /** Map create type: automotive map */
    public static final int MAP_CREATE_AUTOMOTIVE = 1;

    /** Map create type: traffic map */
    public static final int MAP_CREATE_TRAFFIC = 2;
    
    /** Map create type: pedestrian navigation map */
    public static final int MAP_CREATE_PEDNAV = 3;
    
    /** Map create type: whereami map */
    public static final int MAP_CREATE_WHEREAMI = 4;    
    /** Index of mCanZoomIn */
    public static final int ATT_CAN_ZOOM_IN = 0;

    /** Index of mCanZoomOut */
    public static final int ATT_CAN_ZOOM_OUT = 1;

    /** Index of mMapPres */
    public static final int ATT_MAP_PRESENTATION = 2;

    /** Index of mMapOrnt */
    public static final int ATT_MAP_ORIENTATION = 3;

    /** Index of mMapDetail */
    public static final int ATT_MAP_DETAIL = 4;

    /** Index of mMapType */
    public static final int ATT_MAP_TYPE = 5;

    /** Index of mMapZoom */
    public static final int ATT_MAP_ZOOM = 6;

    /** Index of mMapColorMode */
    public static final int ATT_MAP_COLOR_MODE = 7;

    /** Index of mCanTilt */
    public static final int ATT_CAN_TILT = 8;

    /** Index of mCreateType */
    public static final int ATT_MAP_CREATE_TYPE = 9;

    /** Maximum value of an attribute */
    public static final int ATT_MAX = ATT_MAP_CREATE_TYPE;

    public static final Parcelable.Creator<MapState> CREATOR = new GalObjectCreator<MapState>(
            MapState.class);

    /**
     * This array has ATT_MAX + 1 entries. A new attribute id above ATT_MAP_CREATE_TYPE needs
     * ATT_MAX raised, or indexing throws.
     */
    private boolean[] mIsSet;

    private boolean mCanZoomIn;

    private boolean mCanZoomOut;

    private int mMapPres;

    private int mMapOrnt;

    private int mMapDetail;

    private int mMapType;

    private MapZoom mMapZoom;

    private MapColorMode mMapColorMode;

    private boolean mCanTilt;

    private int mCreateType;

    /**
     * update() returns this same set and clears it on its next call, so a caller that keeps the
     * result sees it change.
     */
    private final Set<Integer> updatedAttributes = new HashSet<Integer>();

    /**
     * Ordinals go over the parcel, so reordering or inserting constants changes the meaning of
     * stored values. Ordinal 0 means no valid zoom.
     */
    public enum MapZoom {
        MAP_INV_ZOOM_IDX, MAP_AUTO_ZOOM_IDX, MAP_R50MU, MAP_R80MU, MAP_R120MU, MAP_R200MU, MAP_R300MU, MAP_R500MU,
        MAP_R800MU, MAP_R0_2, MAP_R0_3, MAP_R0_5, MAP_R0_8, MAP_R1_2, MAP_R2, MAP_R3, MAP_R5, MAP_R8,
        MAP_R12, MAP_R20, MAP_R30, MAP_R50, MAP_R80, MAP_R120, MAP_R200, MAP_R300, MAP_R500,
        MAP_R800, MAP_R1200,
        MAP_NUM_ZOOMS // Number of zoom levels
    }

    public enum MapColorMode {
        COLOR_DAY, COLOR_NIGHT
    }

    /**
     * Default constructor
     */
    public MapState() {
        super(3000);

        // mIsSet has no field initializer, so an array already made by readObjectBody is kept and
        // not replaced.
        if (mIsSet == null) {
            mIsSet = new boolean[MapState.ATT_MAX + 1];
        }

        // These defaults are not marked as set, so passing a fresh MapState to update() changes
        // nothing.
        mMapPres = MAP_PRES_BROWSE;
        mMapOrnt = MAP_ORNT_MANUAL;
        mMapDetail = MAP_DETAIL_NORMAL;
        mMapType = MAP_TYPE_NORMAL;
        mMapZoom = MapZoom.MAP_INV_ZOOM_IDX;
        mMapColorMode = MapColorMode.COLOR_DAY;
        mCreateType = MAP_CREATE_DEFAULT;
    }

    /**
     * MapState
     * 
     * @param parcel Parcel from which to read the values into
     */
    public MapState(Parcel parcel) {
        super(3000, parcel);

        if (mIsSet == null) {
            mIsSet = new boolean[MapState.ATT_MAX + 1];
        }
    }

    public boolean canTilt() {
        return mCanTilt;
    }

    public boolean canZoomIn() {
        return mCanZoomIn;
    }

    public boolean canZoomOut() {
        return mCanZoomOut;
    }

    /**
     * Return the map create type
     * 
     * @return map create type
     */
    public int getCreateType() {
        return mCreateType;
    }

    public MapColorMode getMapColorMode() {
        return mMapColorMode;
    }

    public int getMapColorModeInt() {
        MapColorMode value = mMapColorMode;

        if (value == null) {
            value = MapColorMode.COLOR_DAY;
        }

        return value.ordinal();
    }

    public int getMapDetail() {
        return mMapDetail;
    }

    public int getMapOrientation() {
        return mMapOrnt;
    }

    public int getMapPresentation() {
        return mMapPres;
    }

    /**
     * Return map type
     * 
     * @return map type
     */
    public int getMapType() {
        return mMapType;
    }

    public MapZoom getMapZoom() {
        return mMapZoom;
    }

    public int getMapZoomInt() {
        int result = -1;

        if (mMapZoom != null) {
            result = mMapZoom.ordinal();
        }

        return result;
    }

    /**
     * Each attribute takes two ints on the wire: the is-set flag first, then the value. This
     * matches writeBooleanAtt and writeIntAtt.
     */
    protected boolean readBooleanAtt(Parcel parcel, int attId) {
        mIsSet[attId] = (parcel.readInt() != 0);

        return (parcel.readInt() != 0);
    }

    protected int readIntAtt(Parcel parcel, int attId) {
        mIsSet[attId] = (parcel.readInt() != 0);

        return parcel.readInt();
    }

    protected boolean readIsSet(Integer attId) {
        return mIsSet[attId.intValue()];
    }

    @Override
    protected void readObjectBody(Parcel parcel) {
        if (mIsSet == null) {
            mIsSet = new boolean[MapState.ATT_MAX + 1];
        }

        mCanZoomIn = readBooleanAtt(parcel, MapState.ATT_CAN_ZOOM_IN);
        mCanZoomOut = readBooleanAtt(parcel, MapState.ATT_CAN_ZOOM_OUT);
        mMapPres = readIntAtt(parcel, MapState.ATT_MAP_PRESENTATION);
        mMapOrnt = readIntAtt(parcel, MapState.ATT_MAP_ORIENTATION);
        mMapDetail = readIntAtt(parcel, MapState.ATT_MAP_DETAIL);
        mMapType = readIntAtt(parcel, MapState.ATT_MAP_TYPE);

        // Only ordinals 1 to 29 are accepted, since there are 30 constants. For example 0, -1 or
        // 30 all become MAP_INV_ZOOM_IDX.
        int value = readIntAtt(parcel, MapState.ATT_MAP_ZOOM);
        if ((value > MapZoom.MAP_INV_ZOOM_IDX.ordinal())
                && (value < MapZoom.values().length)) {
            mMapZoom = MapZoom.values()[value];
        } else {
            mMapZoom = MapZoom.MAP_INV_ZOOM_IDX;
        }

        // The sender must write 0 or 1 here; any other value throws
        // ArrayIndexOutOfBoundsException.
        mMapColorMode = MapColorMode.values()[readIntAtt(parcel, MapState.ATT_MAP_COLOR_MODE)];

        mCanTilt = readBooleanAtt(parcel, MapState.ATT_CAN_TILT);

        mCreateType = readIntAtt(parcel, MapState.ATT_MAP_CREATE_TYPE);
    }

    /**
     * Update the boolean value for an attribute
     * 
     * @param id id of the attribute to set
     * @param prevValue previous value of the attribute
     * @param value new value of the attribute
     *
     * @return boolean that was just set
     */
    protected boolean setBooleanAtt(int id, boolean prevValue, boolean value) {
        // The first set is always recorded, even with the same value. After that, only a real
        // change is recorded in updatedAttributes. The return value is what the caller stores.
        if ((!mIsSet[id]) || (prevValue != value)) {
            mIsSet[id] = true;
            updatedAttributes.add(id);

            return value;
        }

        return prevValue;
    }

    public void setCanTilt(boolean canTilt) {
        mCanTilt = setBooleanAtt(ATT_CAN_TILT, mCanTilt, canTilt);
    }

    public void setCanZoomIn(boolean canZoomIn) {
        mCanZoomIn = setBooleanAtt(ATT_CAN_ZOOM_IN, mCanZoomIn, canZoomIn);
    }

    public void setCanZoomOut(boolean canZoomOut) {
        mCanZoomOut = setBooleanAtt(ATT_CAN_ZOOM_OUT, mCanZoomOut, canZoomOut);
    }

    /**
     * Set the map create type
     * 
     * @param createType new map create type
     */
    public void setCreateType(int createType) {
        mCreateType = setIntAtt(MapState.ATT_MAP_CREATE_TYPE, mCreateType, createType);
    }

    /**
     * Update the int value for an attribute
     * 
     * @param id id of the attribute to set
     * @param prevValue previous value of the attribute
     * @param value new value of the attribute
     *
     * @return int that was just set
     */
    protected int setIntAtt(int id, int prevValue, int value) {
        if ((!mIsSet[id]) || (prevValue != value)) {
            mIsSet[id] = true;
            updatedAttributes.add(id);

            return value;
        }

        return prevValue;
    }

    /**
     * Like the other setters, the color mode and zoom setters mark their attribute set and record
     * a change; the value goes through setIntAtt as its ordinal.
     */
    public void setMapColorMode(MapColorMode colorMode) {
        mMapColorMode = MapColorMode.values()[setIntAtt(ATT_MAP_COLOR_MODE, mMapColorMode.ordinal(),
                colorMode.ordinal())];
    }

    public void setMapColorModeInt(int colorMode) {
        setMapColorMode(MapColorMode.values()[colorMode]);
    }

    public void setMapDetail(int mapDetail) {
        mMapDetail = setIntAtt(ATT_MAP_DETAIL, mMapDetail, mapDetail);
    }

    public void setMapOrientation(int mapOrientation) {
        mMapOrnt = setIntAtt(ATT_MAP_ORIENTATION, mMapOrnt, mapOrientation);
    }

    public void setMapPresentation(int mapPresentation) {
        mMapPres = setIntAtt(ATT_MAP_PRESENTATION, mMapPres, mapPresentation);
    }

    /**
     * Set the map type
     * 
     * @param mapType new map type
     */
    public void setMapType(int mapType) {
        mMapType = setIntAtt(MapState.ATT_MAP_TYPE, mMapType, mapType);
    }

    public void setMapZoom(MapZoom zoom) {
        mMapZoom = MapZoom.values()[setIntAtt(ATT_MAP_ZOOM, mMapZoom.ordinal(), zoom.ordinal())];
    }

    public void setMapZoomInt(int zoom) {
        setMapZoom(MapZoom.values()[zoom]);
    }

    @Override
    public String toString() {
        String result = "MapState {\n" +
                "    mCanZoomIn = " + mCanZoomIn + "[" + mIsSet[ATT_CAN_ZOOM_IN] + "],\n" +
                "    mCanZoomOut = " + mCanZoomOut + "[" + mIsSet[ATT_CAN_ZOOM_OUT] + "]\n" +
                "    mMapPres = " + mMapPres + " [" + mIsSet[ATT_MAP_PRESENTATION] + "]\n" +
                "    mMapOrnt = " + mMapOrnt + " [" + mIsSet[ATT_MAP_ORIENTATION] + "]\n" +
                "    mMapDetail = " + mMapDetail + " [" + mIsSet[ATT_MAP_DETAIL] + "]\n" +
                "    mMapType = " + mMapType + " [" + mIsSet[ATT_MAP_TYPE] + "]\n" +
                "    mMapZoom = " + mMapZoom + " [" + mIsSet[ATT_MAP_ZOOM] + "]\n" +
                "    mMapColorMode = " + mMapColorMode + " [" + mIsSet[ATT_MAP_COLOR_MODE] + "]\n" +
                "    mCanTilt = " + mCanTilt + " [" + mIsSet[ATT_CAN_TILT] + "]\n" +
                "    mCreateType = " + mCreateType + " [" + mIsSet[ATT_MAP_CREATE_TYPE] + "]\n" +
                "};";

        return result;
    }

    /**
     * Update current state with the attributes set in updateState.
     * 
     * @param updateState New Map State.
     * @return A set with the attribute ids that changed after the update.
     */
    public Set<Integer> update(MapState updateState) {
        // Clearing first makes the result list only the changes from this call.
        updatedAttributes.clear();

        if (updateState.mIsSet[MapState.ATT_CAN_ZOOM_IN]) {
            setCanZoomIn(updateState.mCanZoomIn);
        }

        if (updateState.mIsSet[MapState.ATT_CAN_ZOOM_OUT]) {
            setCanZoomOut(updateState.mCanZoomOut);
        }

        if (updateState.mIsSet[MapState.ATT_MAP_ORIENTATION]) {
            setMapOrientation(updateState.mMapOrnt);
        }

        if (updateState.mIsSet[MapState.ATT_MAP_PRESENTATION]) {
            setMapPresentation(updateState.mMapPres);
        }

        if (updateState.mIsSet[MapState.ATT_MAP_DETAIL]) {
            setMapDetail(updateState.mMapDetail);
        }

        if (updateState.mIsSet[MapState.ATT_MAP_TYPE]) {
            setMapType(updateState.mMapType);
        }

        if (updateState.mIsSet[MapState.ATT_MAP_ZOOM]) {
            setMapZoom(updateState.mMapZoom);
        }

        if (updateState.mIsSet[MapState.ATT_MAP_COLOR_MODE]) {
            setMapColorMode(updateState.mMapColorMode);
        }

        if (updateState.mIsSet[MapState.ATT_CAN_TILT]) {
            setCanTilt(updateState.mCanTilt);
        }

        if (updateState.mIsSet[MapState.ATT_MAP_CREATE_TYPE]) {
            setCreateType(updateState.mCreateType);
        }

        return updatedAttributes;
    }

    protected void writeBooleanAtt(Parcel parcel, int attId, boolean boolAtt) {
        parcel.writeInt(mIsSet[attId] ? 1 : 0);
        parcel.writeInt(boolAtt ? 1 : 0);
    }

    protected void writeIntAtt(Parcel parcel, int attId, int intAtt) {
        parcel.writeInt(mIsSet[attId] ? 1 : 0);
        parcel.writeInt(intAtt);
    }

    /**
     * The order must match readObjectBody. mMapZoom and mMapColorMode must be non-null here
     * because their ordinals are taken directly.
     */
    @Override
    protected void writeObjectBody(Parcel parcel, int flags) {
        writeBooleanAtt(parcel, MapState.ATT_CAN_ZOOM_IN, mCanZoomIn);
        writeBooleanAtt(parcel, MapState.ATT_CAN_ZOOM_OUT, mCanZoomOut);
        writeIntAtt(parcel, MapState.ATT_MAP_PRESENTATION, mMapPres);
        writeIntAtt(parcel, MapState.ATT_MAP_ORIENTATION, mMapOrnt);
        writeIntAtt(parcel, MapState.ATT_MAP_DETAIL, mMapDetail);
        writeIntAtt(parcel, MapState.ATT_MAP_TYPE, mMapType);
        writeIntAtt(parcel, MapState.ATT_MAP_ZOOM, mMapZoom.ordinal());
        writeIntAtt(parcel, MapState.ATT_MAP_COLOR_MODE, mMapColorMode.ordinal());
        writeBooleanAtt(parcel, MapState.ATT_CAN_TILT, mCanTilt);
        writeIntAtt(parcel, MapState.ATT_MAP_CREATE_TYPE, mCreateType);
    }
}
