/*
 * Holds a route as a parcelable GAL object of type 51003, with an index, a name, flags, counts,
 * distance and time figures, two bounding corners and a list of UserRoutePoint entries. Getters
 * and setters expose each field, while addPoint and removePoint change the list and the waypoint
 * counter together. writeObjectBody writes the plain fields, then a point count and each point,
 * then the north-east and south-west corners. readObjectBody must read them back in that same
 * order.
 */
package com.garmin.android.gal.objs;

import android.os.Parcel;
import android.os.Parcelable;

import gal.parcel.GalObjectCreator;

import java.util.ArrayList;

public class UserRoute extends GalObject
{
    /**
     * The no-argument constructor stores this in rteIdx to mark a route that has no index yet.
     */
    private static final int INVALID_GDB_INDEX = 65535;
    private int rteIdx;
    private SemiCirclePosition northEastBoundingCorner;
    private SemiCirclePosition southWestBoundingCorner;
    private int alongRoadDistance;
    /**
     * Kept apart from points.size(). Only addPoint and removePoint move it along with the list, so
     * the setters and the full constructor can leave the two unequal.
     */
    private int numWaypoints;
    private int numVias;
    private int secondsToDest;
    private int tracbackIndex;
    private boolean autoNamed;
    private int source;
    private String name;
    private boolean shaped;
    private int calcMethod;
    private ArrayList<UserRoutePoint> points;

    /**
     * Sets up empty corners and an empty list so that addPoint and writeObjectBody can run at
     * once; the other fields stay at zero, false or null.
     */
    public UserRoute()
    {
        super(51003);
        southWestBoundingCorner = new SemiCirclePosition();
        northEastBoundingCorner = new SemiCirclePosition();
        rteIdx = INVALID_GDB_INDEX;
        points = new ArrayList<UserRoutePoint>();
    }

    public UserRoute(Parcel in)
    {
        super(51003, in);
    }

    /**
     * Lets a caller pass a type id other than 51003 along with the parcel.
     */
    public UserRoute(int type, Parcel in)
    {
        super(type, in);
    }

    /**
     * Keeps references to the given corners and list rather than copies, so later changes made
     * through them show in this route. pointList may be null, which writeObjectBody writes as a
     * zero count, but addPoint needs a list.
     */
    public UserRoute(int rteIndex, String name, boolean isAutoNamed, int nWaypoints, int nVias,
            SemiCirclePosition northEastCorner, SemiCirclePosition southWestCorner,
            int routeDistance, int routeDuration, int gdbTrackbackIndex, int routeMethod,
            boolean isShaped, int srcID, ArrayList<UserRoutePoint> pointList)
    {
        super(51003);
        this.rteIdx = rteIndex;
        this.name = name;
        this.autoNamed = isAutoNamed;
        this.numWaypoints = nWaypoints;
        this.numVias = nVias;
        this.northEastBoundingCorner = northEastCorner;
        this.southWestBoundingCorner = southWestCorner;
        this.alongRoadDistance = routeDistance;
        this.secondsToDest = routeDuration;
        this.tracbackIndex = gdbTrackbackIndex;
        this.calcMethod = routeMethod;
        this.shaped = isShaped;
        this.source = srcID;
        this.points = pointList;
    }

    /**
     * Appends to the list and raises the counter; if points is null, this throws
     * NullPointerException.
     */
    public void addPoint(UserRoutePoint point)
    {
        points.add(point);
        ++numWaypoints;
    }

    public int getAlongRoadDistance()
    {
        return alongRoadDistance;
    }

    public int getCalcMethod()
    {
        return calcMethod;
    }

    public String getName()
    {
        return name;
    }

    public SemiCirclePosition getNorthEastBoundingCorner()
    {
        return northEastBoundingCorner;
    }

    public int getNumVias()
    {
        return numVias;
    }

    public int getNumWaypoints()
    {
        return numWaypoints;
    }

    public ArrayList<UserRoutePoint> getPoints()
    {
        return points;
    }

    public int getRteIdx()
    {
        return rteIdx;
    }

    public int getSecondsToDest()
    {
        return secondsToDest;
    }

    public int getSource()
    {
        return source;
    }

    public SemiCirclePosition getSouthWestBoundingCorner()
    {
        return southWestBoundingCorner;
    }

    public int getTracbackIndex()
    {
        return tracbackIndex;
    }

    public boolean isAutoNamed()
    {
        return autoNamed;
    }

    public boolean isShaped()
    {
        return shaped;
    }

    @Override
    protected void readObjectBody(Parcel in)
    {
        rteIdx = in.readInt();
        name = in.readString();
        // Booleans travel as ints: only 1 reads as true, so 0 or any other value gives false.
        autoNamed = (in.readInt() == 1);
        numWaypoints = in.readInt();
        numVias = in.readInt();
        alongRoadDistance = in.readInt();
        secondsToDest = in.readInt();
        tracbackIndex = in.readInt();
        calcMethod = in.readInt();
        shaped = (in.readInt() == 1);
        source = in.readInt();

        // The count written by writeObjectBody comes first and sizes the list. Each point is then
        // read in turn, and the two corners follow the points.
        final int nbrPoints = in.readInt();
        points = new ArrayList<UserRoutePoint>(nbrPoints);
        for (int i = 0; i < nbrPoints; i++)
        {
            points.add(new UserRoutePoint(in));
        }
        northEastBoundingCorner = new SemiCirclePosition(in);
        southWestBoundingCorner = new SemiCirclePosition(in);
    }

    /**
     * ArrayList.remove uses equals and drops only the first match. The counter goes down only when
     * something was removed, so removing a point that is not in the list leaves numWaypoints
     * unchanged.
     */
    public void removePoint(UserRoutePoint point)
    {
        if (points.remove(point))
        {
            --numWaypoints;
        }
    }

    public void setAlongRoadDistance(int alongRoadDistance)
    {
        this.alongRoadDistance = alongRoadDistance;
    }

    public void setAutoNamed(boolean autoNamed)
    {
        this.autoNamed = autoNamed;
    }

    public void setCalcMethod(int calcMethod)
    {
        this.calcMethod = calcMethod;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setNorthEastBoundingCorner(SemiCirclePosition northEastBoundingCorner)
    {
        this.northEastBoundingCorner = northEastBoundingCorner;
    }

    public void setNumVias(int numVias)
    {
        this.numVias = numVias;
    }

    public void setNumWaypoints(int numWaypoints)
    {
        this.numWaypoints = numWaypoints;
    }

    /**
     * Replaces the whole list without changing numWaypoints.
     */
    public void setPointIndexes(ArrayList<UserRoutePoint> points)
    {
        this.points = points;
    }

    public void setRteIdx(int rteIdx)
    {
        this.rteIdx = rteIdx;
    }

    public void setSecondsToDest(int secondsToDest)
    {
        this.secondsToDest = secondsToDest;
    }

    public void setShaped(boolean shaped)
    {
        this.shaped = shaped;
    }

    public void setSource(int source)
    {
        this.source = source;
    }

    public void setSouthWestBoundingCorner(SemiCirclePosition southWestBoundingCorner)
    {
        this.southWestBoundingCorner = southWestBoundingCorner;
    }

    public void setTracbackIndex(int tracbackIndex)
    {
        this.tracbackIndex = tracbackIndex;
    }

    @Override
    protected void writeObjectBody(Parcel out, int flags)
    {
        out.writeInt(rteIdx);
        out.writeString(name);
        out.writeInt((autoNamed) ? 1 : 0);
        out.writeInt(numWaypoints);
        out.writeInt(numVias);
        out.writeInt(alongRoadDistance);
        out.writeInt(secondsToDest);
        out.writeInt(tracbackIndex);
        out.writeInt(calcMethod);
        out.writeInt((shaped) ? 1 : 0);
        out.writeInt(source);

        // A null list is written as count 0, so after a round trip through a Parcel it comes back
        // as an empty list, not null.
        if (points != null)
        {
            final int nbrPoints = points.size();
            out.writeInt(nbrPoints);
            for (int i = 0; i < nbrPoints; i++)
            {
                points.get(i).writeToParcel(out, flags);
            }
        }
        else
        {
            out.writeInt(0);
        }
        // The corners are written after the points and must not be null here.
        northEastBoundingCorner.writeToParcel(out, flags);
        southWestBoundingCorner.writeToParcel(out, flags);
    }

    /**
     * Defines a Parcelable.Creator that instantiates a UserRoute object from a Parcel
     */
    public static Parcelable.Creator<UserRoute> CREATOR = new GalObjectCreator<UserRoute>(
            UserRoute.class);
}
