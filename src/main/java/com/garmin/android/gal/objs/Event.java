/*
 * Carries one GAL event as an Event.Type plus optional int, String, single-object and object-list
 * payloads. writeObjectBody and readObjectBody share one parcel layout that must stay in step:
 * type ordinal, int data, list count followed by each element, a 0/1 flag then the string, and a
 * 0/1 flag then the object. Nested objects are rebuilt through a GalObjectCreator built for
 * GalObjectInterface. An empty list is written with count 0 and therefore reads back as null.
 */
package com.garmin.android.gal.objs;

import android.os.Parcel;
import android.os.Parcelable;

import gal.parcel.GalObjectCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * Used to communicate asynchronous events from the GAL system. The Event object may contain other
 * GalObjects as well as data types such as int and String depending on the Event type. 
 */
public class Event extends GalObject {

    /**
     * The ordinal of each constant is what goes into the parcel and what the int constructor
     * accepts. Inserting or reordering constants changes which event a given number means on both
     * sides. For example, 0 always decodes to TYPE_INVALID.
     */
    public enum Type {
        TYPE_INVALID, TYPE_MAP_FLICK_DONE, TYPE_MAP_HIGHLIGHT_CLEARED, TYPE_MAP_UPDATE,
        TYPE_MAP_SCAN_DONE, TYPE_MAP_SCAN_POINTS, TYPE_MAP_STATE_CHANGED, 
        TYPE_MDB_INIT_COMPLETE, TYPE_COMPASS_CAL_STEP_COMPLETE, TYPE_COMPASS_CAL_STEP_FAILED,
        TYPE_COMPASS_CAL_COMPLETE, TYPE_COMPASS_CAL_FAILED, TYPE_TOUR_GUIDE_CLEARED,
        TYPE_NEW_TOUR_GUIDE, TYPE_NEW_COUNTRY_AREA, TYPE_GAL_INIT_DONE, TYPE_LCL_INIT_DONE,
        TYPE_KEYBOARD_CLEAR, TYPE_MMP_IN_TUNNEL, TYPE_MMP_OUT_TUNNEL,
        TYPE_INIT_SETUP_COMPLETE, TYPE_SHOW_PRIVACY_POLICY_PAGE, TYPE_CLOSE_PRIVACY_POLICY_PAGE,
        TYPE_SHOW_TERMS_CONDITIONS_PAGE, TYPE_CLOSE_TERMS_CONDITIONS_PAGE, 
        TYPE_SHOW_STORE_MRL_PAGE, TYPE_SHOW_STORE_Y_CONNECT_PAGE, TYPE_NAV_PED_GUIDANCE_POINT,
        TYPE_NAV_PED_AUTO_SEQUENCE_ENABLED, TYPE_NAV_PED_TURN_PREP, TYPE_GPS_HAS_FIX, 
        TYPE_PRX_PLAY_AUDIO, TYPE_MAP_LIST_UPDATE, TYPE_NAV_STATE_CHANGE, TYPE_NAV_OFF_ROUTE,
        TYPE_NAV_RTE_IS_NAVIGATING, TYPE_CNTRY_ABBREV_LOADED, TYPE_NAV_ARRIVAL, TYPE_NAV_VIA_ARRIVAL,
        TYPE_NAV_BKGD_RTE_CALC_DONE, TYPE_VPM_VOICE_LOADED, TYPE_NAV_TURN_PREP, 
        TYPE_NAV_RTE_CALC_STARTED, TYPE_NAV_RTE_CALC_DONE, TYPE_REGION_CACHES_UPDATE, 
        TYPE_PROXIMITY_ALARM_REMINDER, TYPE_PROXIMITY_NEW_ALARM, TYPE_PROXIMITY_ALARM_REMOVED, 
        TYPE_PROXIMITY_ALARM_LIST_CLEARED, TYPE_PROXIMITY_NEW_EARLY_SPD_WARNING, 
        TYPE_PROXIMITY_EARLY_SPD_WARNING_REMINDER, TYPE_PROXIMITY_EARLY_SPD_WARNING_REMOVED,
        TYPE_PROXIMITY_EARLY_SPD_WARNING_LIST_CLEARED, 
        TYPE_PROXIMITY_IN_AVG_SPD_CAM_ZONE_REMINDER, TYPE_PROXIMITY_LEAVING_AVG_SPD_CAM_ZONE_REMINDER,
        TYPE_PROXIMITY_NEW_REALTIME_DATA, TYPE_NEW_TRACK_POINT_CREATED, TYPE_NEW_PRESSURE_READING_TAKEN,  
        TYPE_CORE_LOCALE_CHANGED, TYPE_ALG_DISPLAYED,
        TYPE_NAV_NTFCTN_JCV, TYPE_MMP_NEW_CNTRY_AREA, TYPE_TRF_NTFCTN_AHEAD_SEARCH_CHANGE,
        TYPE_TRF_NTFCTN_AHEAD_SEARCH, TYPE_TRF_NTFCTN_SOURCE_CHANGED, 
        TYPE_TRF_NTFCTN_ROUTE_AVAILABLE, TYPE_TRF_NTFCTN_ROUTE_UPDATED, TYPE_TRF_NTFCTN_ROUTE_CANCELLED, 
        TYPE_NAV_RTE_STOPPED_NAVIGATING, TYPE_MAP_LOAD_COMPLETE, TYPE_CSM_AUTH_CLEAR, 
        TYPE_CSM_AUTH_REQUEST, TYPE_ENTERED_URBAN_AREA, TYPE_LEFT_URBAN_AREA,
        TYPE_MAX
    }

    public static Parcelable.Creator<Event> CREATOR = new GalObjectCreator(Event.class);

    /**
     * Defaults set by the no-argument constructor are TYPE_INVALID, -1, null, "" and null. The
     * other constructors can leave the string null.
     */
    private Type mEventType;
    private int mIntData;
    private List<GalObjectInterface> mObjectListData;
    private String mStringData;
    private GalObjectInterface mObjectData;

    public Event() {
        // 12000 is the GAL type handed to GalObject. It is also compared as mGalType in equals.
        super(12000);
        mEventType = Event.Type.TYPE_INVALID;
        mIntData = -1;
        mObjectListData = null;
        mStringData = "";
        mObjectData = null;
    }

    /**
     * Creates a Event object reconstructed from the Parcel object. 
     * 
     * @param source Parcel object containing reconstruction data for the Event object.
     */
    public Event(Parcel source) {
        super(12000, source);
    }

    /**
     * Builds an event from a raw type number rather than an Event.Type. A null objectListData
     * array leaves mObjectListData null. An empty array produces an empty list instead.
     */
    public Event(int type, int intData, GalObjectInterface[] objectListData, String stringData, GalObject objectData) {

        super(12000);

        // Unknown ordinals fall back to TYPE_INVALID
        try {
            // An out-of-range index, negative or at least values().length, throws
            // ArrayIndexOutOfBoundsException. That is a subclass of IndexOutOfBoundsException, so
            // the catch below handles it.
            mEventType = Event.Type.values()[type];
        } catch (IndexOutOfBoundsException e) {
            mEventType = Event.Type.TYPE_INVALID;
        }

        mIntData = intData;

        if (objectListData != null) {
            mObjectListData = new ArrayList<GalObjectInterface>();
            // Copies the array's references into a new list, null elements included. Later changes
            // to the array therefore do not change the list.
            for (int i = 0; i < objectListData.length; i++) {
                mObjectListData.add(objectListData[i]);
            }
        }

        mStringData = stringData;

        mObjectData = objectData;
    }

    @Override
    public boolean equals(Object event) {
        if (event == null) {
            return false;
        }
        if (!(event instanceof Event)) {
            return false;
        }
        Event e = (Event)event;

        // For the object, list and string fields, null equals only null.
        if ((mGalType == e.mGalType) && (mEventType.equals(e.mEventType)) && (mIntData == e.mIntData)) {
            if (((mObjectData == null) && (e.mObjectData == null))
                || (mObjectData != null && mObjectData.equals(e.mObjectData))) {
                if (((mObjectListData == null) && (e.mObjectListData == null))
                    || (mObjectListData != null && mObjectListData.equals(e.mObjectListData))) {
                    if ((mStringData == null) ? (e.mStringData == null) : mStringData.equals(e.mStringData)) {
                        return true;
                    }                    
                }
            }
        }

        return false;
    }

    /**
     * Returns the type of event this object represents.
     * 
     * @return Returns the Event object's event type.
     */
    public Type getEventType() {
        return mEventType;
    }

    /**
     * Returns any integer data associated with the Event.
     * 
     * @return Returns the Event object's integer data.  
     */
    public int getIntData() {
        return mIntData;
    }

    /**
     * Returns any GalObject data associated with the Event.
     * 
     * @return Returns the Event object's GalObject data.
     */
    public GalObjectInterface getObjectData() {
        return mObjectData;
    }

    /**
     * Returns any GalObjects list data associated with the Event.
     * 
     * @return Returns the Event object's GalObject list data.  
     */
    public List<GalObjectInterface> getObjectListData() {
        return mObjectListData;
    }

    /**
     * Returns any String data associated with the Event.
     * 
     * @return Returns the Event object's String data.
     */
    public String getStringData() {
        return mStringData;
    }

    @Override
    protected void readObjectBody(Parcel source) {

        GalObjectCreator goc = new GalObjectCreator(GalObjectInterface.class); 
        
        try {
            // A bad ordinal still consumes exactly one int. The reads that follow therefore stay
            // aligned with the writer's layout.
            mEventType = Event.Type.values()[source.readInt()];
        } catch (IndexOutOfBoundsException e) {
            mEventType = Event.Type.TYPE_INVALID;
        }

        mIntData = source.readInt();

        int count = source.readInt();
        // A count of zero or less yields a null list. A list that was empty when written thus
        // returns as null and no longer equals the original.
        if (count > 0) {
            mObjectListData = new ArrayList<GalObjectInterface>();
            for (int i = 0; i < count; i++) {
                // Each element is rebuilt by the shared creator in the order writeObjectBody wrote
                // it.
                mObjectListData.add(goc.createFromParcel(source));
            }
        } else {
            mObjectListData = null;
        }

        int hasStringData = source.readInt();
        // Any flag other than 1 means no string follows. The writer only ever emits 1 or 0.
        if (hasStringData == 1) {
            mStringData = source.readString();
        } else {
            mStringData = null;
        }

        int hasObjectData = source.readInt();
        if (hasObjectData == 1) {
            mObjectData = goc.createFromParcel(source);
        } else {
            mObjectData = null;
        }
    }

    @Override
    protected void writeObjectBody(Parcel dest, int flags) {

        // Field order here must match readObjectBody exactly. Each later read depends on the
        // earlier ones having consumed the right number of values.
        dest.writeInt(mEventType.ordinal());

        dest.writeInt(mIntData);

        if (mObjectListData != null) {
            dest.writeInt(mObjectListData.size());
            for (int i = 0; i < mObjectListData.size(); i++) {
                // Each element serializes itself. It must write what goc.createFromParcel reads on
                // the other side.
                mObjectListData.get(i).writeToParcel(dest, flags);
            }
        } else {
            dest.writeInt(0);
        }

        // The flag lets a null string be told apart from "" after the round trip.
        if (mStringData != null) {
            dest.writeInt(1);
            dest.writeString(mStringData);
        } else {
            dest.writeInt(0);
        }

        // Same flag scheme as the string: 1 means an object follows, 0 means mObjectData was null.
        if (mObjectData != null) {
            dest.writeInt(1);
            mObjectData.writeToParcel(dest, flags);
        } else {
            dest.writeInt(0);
        }
    }

}
