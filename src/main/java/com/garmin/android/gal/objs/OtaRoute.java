/*
 * Carries a whole route across a Parcel: summary numbers, four positions, ordered lists of
 * maneuvers, route legs, proximity points, itinerary items and destination search results, plus
 * the current progress through them. writeObjectBody and readObjectBody share one positional
 * layout and must change together. mCurrentZoomIndex and mIsTracking are left out of that layout,
 * so a route rebuilt from a parcel always has zoom MAP_R500MU and tracking false, although equals
 * compares both. RoutePosition is the small value type used for the progress pointer.
 */
package com.garmin.android.gal.objs;

import android.os.Parcel;
import android.os.Parcelable;

import gal.parcel.GalObjectCreator;

import java.util.ArrayList;

/*******************************************************************************************
 * Description:		Route object class.
 ******************************************************************************************/
public class OtaRoute extends GalObject
{
    /**
     * Pair of indices, itinerary and maneuver, both starting at 0; its equals compares both fields
     * and is what OtaRoute.equals uses for mCurrentRoutePosition.
     */
    public static class RoutePosition
    {
        public int itinerary;
        public int maneuver;
        public RoutePosition()
        {
            itinerary = 0;
            maneuver = 0;
        }
        @Override
        public boolean equals(Object o)
        {
            if (null == o)
            {
                return false;
            }
            if(!(o instanceof RoutePosition))
            {
                return false;
            }
            RoutePosition r = (RoutePosition)o;
            return itinerary == r.itinerary && maneuver == r.maneuver;
        }
        
    }
    /**
     * Required for the Parcelable interface
     */
    public static Parcelable.Creator<OtaRoute> CREATOR = new GalObjectCreator<OtaRoute>(OtaRoute.class);
    
    /**
     * Constructor, used to re-create the object from a Parcel.
     * 
     * @param source		The Parcel to read this object from.
     */
    public OtaRoute(Parcel source)
    {
        super(300000, source);
        // Zoom is not in the parcel, so it is set here; mIsTracking gets no assignment and keeps
        // Java's default of false.
        mCurrentZoomIndex = MapState.MapZoom.MAP_R500MU;

    }

    /**
     * Default Constructor
     */
    public OtaRoute()
    {
        super(300000);
        mCurrentZoomIndex = MapState.MapZoom.MAP_R500MU;
        mCurrentRoutePosition = new RoutePosition();
        mRouteLegs = new ArrayList<OtaRouteLeg>();
        // The leg, maneuver and proximity-point lists each start with one default element, while
        // the itinerary and destination lists start empty, so a fresh route reports a size of 1
        // for the first three.
        mRouteLegs.add( new OtaRouteLeg() );
        mManeuvers = new ArrayList<OtaManeuver>();
        mManeuvers.add( new OtaManeuver() );
        mProximityPoints = new ArrayList<OtaProximityPoint>();
        mProximityPoints.add( new OtaProximityPoint() );
        mItinerary = new ArrayList<ItineraryItem>();
        mLastRouteLegIndex = -1;
        mFirstRouteLegIndex = -1;
        mMapFamily = -1;
        mMapProduct = -1;
        mManeuverCount = -1;
        mFirstManeuverIndex = -1;
        mLastManeuverIndex = -1;
        mRouteDestination = new OtaPosition();
        mPoint = new OtaPosition();
        mSourcePoint = new OtaPosition();
        mFinalPoint = new OtaPosition();
        mDestinations = new ArrayList<SearchResult>(); 
        mRouteType = -1;
        mTotalTime = -1;
        mTotalDistance = -1;
        mTransitTransfers = -1;
        // The current leg starts at 0, unlike the other counters, which use -1 for unset.
        mCurrentRouteLeg = 0;
        mIsTracking = false;
    }

    /**
     * Creates a route from the given Parcel.
     */
    public OtaRoute createFromParcel(Parcel source)
    {
        // An instance-level shortcut that only calls the Parcel constructor; the static CREATOR is
        // a separate object.
        return new OtaRoute(source);
    }
    
    /**
     * @see com.garmin.android.gal.objs.GalObject#equals(Object)
     */
    @Override
    public boolean equals(Object o)
    {
        if (null == o)
        {
            return false;
        }
        if(!(o instanceof OtaRoute))
        {
            return false;
        }
        OtaRoute r = (OtaRoute)o;
        // Each list check passes when both lists are null and otherwise calls ArrayList.equals on
        // this side, which needs equal sizes and pairwise-equal elements in order, so element
        // equals methods such as OtaManeuver's decide matches; a null list here with a non-null
        // one opposite throws NullPointerException.
        if (mGalType != r.mGalType
            || mIsTracking != r.mIsTracking
            || mCurrentRouteLeg != r.mCurrentRouteLeg
            || !mCurrentRoutePosition.equals(r.mCurrentRoutePosition)
            || !mCurrentZoomIndex.equals(r.mCurrentZoomIndex)
            || !mFinalPoint.equals(r.mFinalPoint)
            || mFirstManeuverIndex != r.mFirstManeuverIndex
            || mFirstRouteLegIndex != r.mFirstRouteLegIndex
            || !(mItinerary == null && r.mItinerary == null || mItinerary.equals(r.mItinerary))
            || mLastManeuverIndex != r.mLastManeuverIndex
            || mLastRouteLegIndex != r.mLastRouteLegIndex
            || mManeuverCount != r.mManeuverCount
            || !(mManeuvers == null && r.mManeuvers == null || mManeuvers.equals(r.mManeuvers))
            || mMapFamily != r.mMapFamily
            || mMapProduct != r.mMapProduct
            || !mPoint.equals(r.mPoint)
            || !(mProximityPoints == null && r.mProximityPoints == null || mProximityPoints.equals(r.mProximityPoints))
            || !mRouteDestination.equals(r.mRouteDestination)
            || !(mRouteLegs == null && r.mRouteLegs == null || mRouteLegs.equals(r.mRouteLegs))
            || mRouteType != r.mRouteType
            || !mSourcePoint.equals(r.mSourcePoint)
            || mTotalDistance != r.mTotalDistance
            || mTotalTime != r.mTotalTime
            || mTransitTransfers != r.mTransitTransfers)
        {
            return false;
        }
        return true;
    }

    /**
     * Reads in the writer's order: eleven ints, four positions, a count, four typed lists, the
     * current leg, two RoutePosition ints, a second count and the destinations.
     */
    @Override
    protected void readObjectBody(Parcel source)
    {
        mFirstManeuverIndex = source.readInt();
        mFirstRouteLegIndex = source.readInt();
        mLastManeuverIndex = source.readInt();
        mLastRouteLegIndex = source.readInt();
        mManeuverCount = source.readInt();
        mMapFamily = source.readInt();
        mMapProduct = source.readInt();
        mRouteType = source.readInt();
        mTotalTime = source.readInt();
        mTotalDistance = source.readInt();
        mTransitTransfers = source.readInt();

        mSourcePoint = OtaPosition.CREATOR.createFromParcel(source);
        mFinalPoint = OtaPosition.CREATOR.createFromParcel(source);
        mRouteDestination = OtaPosition.CREATOR.createFromParcel(source);
        mPoint = OtaPosition.CREATOR.createFromParcel(source);

        // This count is the leg count written by writeObjectBody (or 0), yet it only sets the
        // initial capacity of all four lists; readTypedList reads each list's own length, so a
        // route with 3 legs and 12 maneuvers still yields 12 maneuvers, the ArrayList growing past
        // capacity 3.
        int maneuverCount = source.readInt();
        mManeuvers = new ArrayList<OtaManeuver>(maneuverCount);
        mRouteLegs = new ArrayList<OtaRouteLeg>(maneuverCount);
        source.readTypedList(mManeuvers,OtaManeuver.CREATOR);
        source.readTypedList(mRouteLegs,OtaRouteLeg.CREATOR);

        mProximityPoints = new ArrayList<OtaProximityPoint>(maneuverCount);
        source.readTypedList(mProximityPoints,OtaProximityPoint.CREATOR);
        
        mItinerary = new ArrayList<ItineraryItem>(maneuverCount);
        source.readTypedList(mItinerary, ItineraryItem.CREATOR);

        mCurrentRouteLeg = source.readInt();
        
        // Always rebuilt as a new object from two ints, so a null RoutePosition that was written
        // as 0, 0 comes back non-null at (0, 0).
        mCurrentRoutePosition = new RoutePosition();
        mCurrentRoutePosition.itinerary = source.readInt();
        mCurrentRoutePosition.maneuver = source.readInt();
        
        // As with the first count, destinationCount only sizes the list; the entries and their
        // number come from readTypedList.
        int destinationCount = source.readInt();
        mDestinations = new ArrayList<SearchResult>(destinationCount);
        source.readTypedList(mDestinations, SearchResult.CREATOR);

    }

    @Override
    protected void writeObjectBody(Parcel dest, int flags)
    {
        dest.writeInt(mFirstManeuverIndex);
        dest.writeInt(mFirstRouteLegIndex);
        dest.writeInt(mLastManeuverIndex);
        dest.writeInt(mLastRouteLegIndex);
        dest.writeInt(mManeuverCount);
        dest.writeInt(mMapFamily);
        dest.writeInt(mMapProduct);
        dest.writeInt(mRouteType);
        dest.writeInt(mTotalTime);
        dest.writeInt(mTotalDistance);
        dest.writeInt(mTransitTransfers);
        
        mSourcePoint.writeToParcel(dest, flags);
        mFinalPoint.writeToParcel(dest, flags);
        mRouteDestination.writeToParcel(dest, flags);
        mPoint.writeToParcel(dest, flags);

        // A null leg list writes 0 instead of a size, keeping in place the int that readObjectBody
        // consumes before the lists.
        if (mRouteLegs != null)
        {
            dest.writeInt(mRouteLegs.size());
        }
        else
        {
            dest.writeInt(0);
        }
        
        // writeTypedList puts its own length before each list, and that length, not the count
        // above, is what the reader uses for element counts.
        dest.writeTypedList(mManeuvers);
        dest.writeTypedList(mRouteLegs);
        dest.writeTypedList(mProximityPoints);
        dest.writeTypedList(mItinerary);
        
        dest.writeInt(mCurrentRouteLeg);
        // Two zeros for a missing position keep this part of the layout the same length either
        // way.
        if (mCurrentRoutePosition != null)
        {
            dest.writeInt(mCurrentRoutePosition.itinerary);
            dest.writeInt(mCurrentRoutePosition.maneuver);
        }
        else
        {
            dest.writeInt(0);
            dest.writeInt(0);
        }
        
        // Same rule for destinations: the count slot is always written before writeTypedList.
        if (mDestinations != null)
        {
            dest.writeInt(mDestinations.size());
        }
        else
        {
            dest.writeInt(0);
        }
        dest.writeTypedList(mDestinations);
    }
    
    /**
     * Member variables
     */
    public int mFirstManeuverIndex;
    public int mFirstRouteLegIndex;
    public int mLastManeuverIndex;
    public int mLastRouteLegIndex;
    public int mManeuverCount;
    public int mMapFamily;
    public int mMapProduct;
    public int mRouteType;
    public int mTotalTime;
    public int mTotalDistance;
    public int mTransitTransfers;

    public OtaPosition mSourcePoint;
    public OtaPosition mFinalPoint;
    public OtaPosition mRouteDestination; 
    public OtaPosition mPoint;

    public ArrayList<OtaManeuver> mManeuvers;
    public ArrayList<OtaRouteLeg> mRouteLegs;
    public ArrayList<OtaProximityPoint> mProximityPoints;
    public ArrayList<ItineraryItem> mItinerary;
    
    public int mCurrentRouteLeg;
    public RoutePosition mCurrentRoutePosition;
    public MapState.MapZoom mCurrentZoomIndex;

    public ArrayList<SearchResult> mDestinations;

    public boolean mIsTracking;
}
