package com.garmin.android.gal.objs;

import android.os.Parcel;
import android.os.Parcelable;

import gal.parcel.GalObjectCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents traffic details for a road or event.
 */
public class TrafficDetail extends GalObject
{
    /**
     * Event ID value meaning "no event". With it, getID() falls back to the road ID and
     * isOnRoadDetail() returns true.
     */
    private static final int EVENT_ID_INVALID = 0xFFFF;

    public static Parcelable.Creator<TrafficDetail> CREATOR = new GalObjectCreator<>(
            TrafficDetail.class);
    private int mDelay;
    private String mDetailsDescription;
    private String mDetailsLocation;
    private int mDistanceToStart;
    private SemiCirclePosition mEnd;
    private int mEventID;
    private int mEventSymbol;
    private int mLength;
    private String mLocationLabel;
    private int mRoadID;
    private int mSeverity;
    private SemiCirclePosition mStart;
    private String mTrafficLabel;
    private ArrayList<SemiCirclePosition> mTrafficPoints;

    /**
     * Constructor.
     * 
     * @param trafficLabel The traffic event label.
     * @param locationLabel The traffic event location label.
     * @param detailsLocation The traffic event details location.
     * @param detailsDescription The traffic event description.
     * @param delay The delay.
     * @param length The length
     * @param eventID The traffic event ID.
     * @param roadID The road ID.
     * @param severity The traffic event severity.
     * @param eventSymbol The traffic event symbol.
     * @param start The position of the road segment start.
     * @param distance Distance to the road segment start.
     * @param end The road segment end.
     */
    public TrafficDetail(String trafficLabel, String locationLabel, String detailsLocation,
            String detailsDescription, int delay, int length, int eventID, int roadID, int severity,
            int eventSymbol, SemiCirclePosition start, int distance,
            SemiCirclePosition end)
    {
        // All three constructors pass the same 2001 code to GalObject, so a change here must be
        // made in each of them.
        super(2001);
        mTrafficLabel = trafficLabel;
        mLocationLabel = locationLabel;
        mDetailsLocation = detailsLocation;
        mDetailsDescription = detailsDescription;
        mDelay = delay;
        mLength = length;
        mEventID = eventID;
        mRoadID = roadID;
        mSeverity = severity;
        mEventSymbol = eventSymbol;
        mStart = start;
        mDistanceToStart = distance;
        mEnd = end;
        // The list is never taken from the arguments. It starts empty so setTrafficPoints() can
        // clear and refill it without a null check.
        mTrafficPoints = new ArrayList<SemiCirclePosition>();
    }

    /**
     * Constructor.
     */
    public TrafficDetail() {
        super(2001);
        mTrafficPoints = new ArrayList<SemiCirclePosition>();
        // Only this constructor marks the detail as a road detail. The argument constructor keeps
        // whatever eventID it is given.
        mEventID = EVENT_ID_INVALID;
    }

    /**
     * Constructor reading the object from a parcel.
     * 
     * @param in The parcel to read from.
     */
    public TrafficDetail(Parcel in)
    {
        super(2001, in);
    }

    /**
     * Traffic Event Symbol Values.
     */
    public enum EventSymbol
    {
        /**
         * Road Closed
         */
        TRF_SYM_CLOSED,

        /**
         * Exit Closed
         */
        TRF_SYM_EXIT_CLOSED,

        /**
         * Entry Closed
         */
        TRF_SYM_ENTRY_CLOSED,

        /**
         * Accident
         */
        TRF_SYM_ACCIDENT,

        /**
         * Incident
         */
        TRF_SYM_INCIDENT,

        /**
         * Road Condition
         */
        TRF_SYM_ROAD_CONDITION,

        /**
         * Lane Closed
         */
        TRF_SYM_LANE_CLOSED,

        /**
         * Construction
         */
        TRF_SYM_CONSTRUCTION,

        /**
         * Flow
         */
        TRF_SYM_FLOW,

        /**
         * Information
         */
        TRF_SYM_INFORMATION,

        /**
         * Unknown
         */
        TRF_SYM_UNKNOWN
    }

    /**
     * Traffic Event Severity Values.
     */
    public enum Severity
    {
        /**
         * Level none
         */
        TRF_SEVERITY_LEVEL_NONE,

        /**
         * Level low
         */
        TRF_SEVERITY_LEVEL_LOW,

        /**
         * Level medium
         */
        TRF_SEVERITY_LEVEL_MEDIUM,

        /**
         * Level high
         */
        TRF_SEVERITY_LEVEL_HIGH,

        /**
         * Level unknown
         */
        TRF_SEVERITY_LEVEL_UNKNOWN,
    }

    /**
     * Convert a Traffic symbol code to a Traffic symbol class.
     * 
     * @param eventSymbol The coded event symbol value.
     * @return The converted event symbol.
     */
    public static EventSymbol convertEventSymbol(int eventSymbol)
    {

        // Only the low four bits select the symbol and higher bits are ignored. For example 0x13
        // becomes 3, ACCIDENT, and 10 to 15 give TRF_SYM_UNKNOWN.
        int trafficEventSymbol = eventSymbol & 0x0F;
        if (trafficEventSymbol == 0)
        {
            return EventSymbol.TRF_SYM_CLOSED;
        }
        else if (trafficEventSymbol == 1)
        {
            return EventSymbol.TRF_SYM_EXIT_CLOSED;
        }
        else if (trafficEventSymbol == 2)
        {
            return EventSymbol.TRF_SYM_ENTRY_CLOSED;
        }
        else if (trafficEventSymbol == 3)
        {
            return EventSymbol.TRF_SYM_ACCIDENT;
        }
        else if (trafficEventSymbol == 4)
        {
            return EventSymbol.TRF_SYM_INCIDENT;
        }
        else if (trafficEventSymbol == 5)
        {
            return EventSymbol.TRF_SYM_ROAD_CONDITION;
        }
        else if (trafficEventSymbol == 6)
        {
            return EventSymbol.TRF_SYM_LANE_CLOSED;
        }
        else if (trafficEventSymbol == 7)
        {
            return EventSymbol.TRF_SYM_CONSTRUCTION;
        }
        else if (trafficEventSymbol == 8)
        {
            return EventSymbol.TRF_SYM_FLOW;
        }
        else if (trafficEventSymbol == 9)
        {
            return EventSymbol.TRF_SYM_INFORMATION;
        }
        else
        {
            return EventSymbol.TRF_SYM_UNKNOWN;
        }
    }

    /**
     * Convert a Traffic severity code to a Traffic severity class.
     * 
     * @param severity The coded severity value.
     * @return the converted severity.
     */
    public static Severity convertSeverity(int severity)
    {
        // Masking keeps the value in 0..3, so the result is always one of the four levels. For
        // example 6 becomes 2, MEDIUM.
        severity &= 0x03;
        switch (severity)
        {
            case 0:
                return Severity.TRF_SEVERITY_LEVEL_NONE;
            case 1:
                return Severity.TRF_SEVERITY_LEVEL_LOW;
            case 2:
                return Severity.TRF_SEVERITY_LEVEL_MEDIUM;
            case 3:
                return Severity.TRF_SEVERITY_LEVEL_HIGH;
            default:
                return Severity.TRF_SEVERITY_LEVEL_UNKNOWN;
        }
    }

    /**
     * Get the delay.
     * 
     * @return the delay.
     */
    public int getDelay()
    {
        return mDelay;
    }

    /**
     * Get the Details Description.
     * 
     * @return The details description.
     */
    public String getDetailsDescription()
    {
        return mDetailsDescription;
    }

    /**
     * Get the details Location.
     * 
     * @return The details location.
     */
    public String getDetailsLocation()
    {
        return mDetailsLocation;
    }

    /**
     * Get the distance to the road segment start.
     * 
     * @return the distance to road segment start.
     */
    public int getDistanceToStart()
    {
        return mDistanceToStart;
    }

    /**
     * Get the road segment end.
     * 
     * @return the road segment end.
     */
    public SemiCirclePosition getEnd()
    {
        return mEnd;
    }

    /**
     * Get the Event ID.
     * 
     * @return The event ID.
     */
    public int getEventID()
    {
        return mEventID;
    }

    /**
     * Get the Event Symbol.
     * 
     * @return The event symbol.
     */
    public EventSymbol getEventSymbol()
    {
        // The raw code is stored and decoded again on every call.
        return convertEventSymbol(mEventSymbol);
    }

    /**
     * Get the ID of this detail.
     * 
     * @return the event ID if event ID != 0xFFFF, otherwise the road ID
     */
    public int getID()
    {
        // If eventID is 0xFFFF this returns the road ID. A detail built by the default constructor
        // therefore returns a road ID of 0 until one is read from a parcel.
        return mEventID != EVENT_ID_INVALID ? mEventID : mRoadID;
    }

    /**
     * Get the length.
     * 
     * @return The length.
     */
    public int getLength()
    {
        return mLength;
    }

    /**
     * Get the location label.
     * 
     * @return The location label.
     */
    public String getLocationLabel()
    {
        return mLocationLabel;
    }

    /**
     * Get the road id.
     * 
     * @return the road id.
     */
    public int getRoadID()
    {
        return mRoadID;
    }

    /**
     * Get the Severity.
     * 
     * @return The severity.
     */
    public Severity getSeverity()
    {
        // The raw code is stored and decoded again on every call, so bits above the low two are
        // kept but not reflected here.
        return convertSeverity(mSeverity);
    }

    /**
     * Get the road segment start.
     * 
     * @return the road segment start.
     */
    public SemiCirclePosition getStart()
    {
        return mStart;
    }

    /**
     * Get the traffic label.
     * 
     * @return The traffic label.
     */
    public String getTrafficLabel()
    {
        return mTrafficLabel;
    }

    /**
     * Get the traffic points.
     * 
     * @return The traffic points.
     */
    public List<SemiCirclePosition> getTrafficPoints()
    {
        // This is the live list, not a copy. Changes made through it alter this object and what
        // writeObjectBody writes.
        return mTrafficPoints;
    }

    /**
     * @return True if eventID == 0xFFFF
     */
    public boolean isOnRoadDetail()
    {
        // True for objects from the default constructor, or when 0xFFFF was passed or read as the
        // event ID.
        return mEventID == EVENT_ID_INVALID;
    }

    /**
     * Fields are read in exactly the order writeObjectBody writes them. Reordering or adding a
     * field on one side only shifts every later value.
     */
    @Override
    protected void readObjectBody(Parcel in)
    {
        mTrafficLabel = in.readString();
        mLocationLabel = in.readString();
        mDetailsLocation = in.readString();
        mDetailsDescription = in.readString();
        mDelay = in.readInt();
        mLength = in.readInt();
        mEventID = in.readInt();
        mRoadID = in.readInt();
        mSeverity = in.readInt();
        mEventSymbol = in.readInt();
        mStart = SemiCirclePosition.CREATOR.createFromParcel(in);
        mDistanceToStart = in.readInt();
        mEnd = SemiCirclePosition.CREATOR.createFromParcel(in);
        // A fresh list is needed because readList appends to the list it is given.
        mTrafficPoints = new ArrayList<SemiCirclePosition>();
        // The class loader of SemiCirclePosition is used to rebuild the list's elements.
        in.readList(mTrafficPoints, SemiCirclePosition.class.getClassLoader());
    }

    /**
     * Set the traffic points.
     * 
     * @param trafficPoints The traffic points to set.
     */
    public void setTrafficPoints(List<SemiCirclePosition> trafficPoints)
    {
        // The elements are copied into the object's own list. Passing the list from
        // getTrafficPoints() clears it first, leaving it empty. A null argument throws from
        // addAll.
        mTrafficPoints.clear();
        mTrafficPoints.addAll(trafficPoints);
    }

    /**
     * The write order mirrors readObjectBody. mStart and mEnd must be non-null here, and the
     * default constructor does not set them.
     */
    @Override
    protected void writeObjectBody(Parcel out, int flags)
    {
        out.writeString(mTrafficLabel);
        out.writeString(mLocationLabel);
        out.writeString(mDetailsLocation);
        out.writeString(mDetailsDescription);
        out.writeInt(mDelay);
        out.writeInt(mLength);
        out.writeInt(mEventID);
        out.writeInt(mRoadID);
        out.writeInt(mSeverity);
        out.writeInt(mEventSymbol);
        mStart.writeToParcel(out, flags);
        out.writeInt(mDistanceToStart);
        mEnd.writeToParcel(out, flags);
        // writeList pairs with readList above.
        out.writeList(mTrafficPoints);
    }
}
