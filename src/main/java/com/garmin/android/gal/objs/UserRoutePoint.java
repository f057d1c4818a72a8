package com.garmin.android.gal.objs;

import android.os.Parcel;

/**
 * A point of a user route, made of an index, a name and a SemiCirclePosition.
 */
public class UserRoutePoint extends GalObject 
{
    private int mIndex;
    private String mName;
    private SemiCirclePosition mPosition;

    /**
     * Creates an empty UserRoutePoint instance.
     */
    public UserRoutePoint() 
    {
        // Leaves index 0 and name and position null; a position must be set before this point is
        // written to a parcel.
        super(51006);
    }

    /**
     * Creates a UserRoutePoint object from a Parcel.
     * @param in Parcel to be read.
     */
    public UserRoutePoint(Parcel in)
    {
        super(51006, in);
    }

    /**
     * Creates a UserRoutePoint object from a Parcel.
     * @param type Type ID of the object to use.
     * @param in Parcel to be read.
     */
    public UserRoutePoint(int type, Parcel in) 
    {
        // Allows a subclass to parcel under its own type id.
        super(type, in);
    }

    /**
     * Constructor takes the index, name and position.
     *
     * @param index
     *            The index.
     * @param name
     *            The name.
     * @param position
     *            A position of the waypoint.
     */
    public UserRoutePoint(int index, String name, SemiCirclePosition position)
    {
        super(51006);
        mIndex = index;
        mName = name;
        mPosition = position;
    }

    /**
     * Gets the index.
     *
     * @return The index.
     */
    public int getIndex()
    {
        return mIndex;
    }

    /**
     * Gets the name.
     *
     * @return The name.
     */
    public String getName() 
    {
        return mName;
    }

    /**
     * Gets the position.
     *
     * @return A position of the waypoint.
     */
    public SemiCirclePosition getPosition() 
    {
        return mPosition;
    }

    /**
     * Order must match writeObjectBody: index, name, then the position's own parcel data.
     */
    @Override
    protected void readObjectBody(Parcel in) 
    {
        mIndex = in.readInt();
        mName = in.readString();
        mPosition = new SemiCirclePosition(in);
    }

    /**
     * Sets the index.
     *
     * @param index
     *            The index to set.
     */
    public void setIndex(int index) 
    {
        mIndex = index;
    }

    /**
     * Sets the name.
     *
     * @param name
     *            The name to set.
     */
    public void setName(String name) 
    {
        this.mName = name;
    }

    /**
     * Sets the position.
     *
     * @param position
     *            A position of the waypoint to set.
     */
    public void setPosition(SemiCirclePosition position) 
    {
        mPosition = position;
    }

    /** {@inheritDoc} */
    @Override
    public String toString() 
    {
        // Returns only the name, which is null for a point made with the empty constructor.
        return mName;
    }

    @Override
    protected void writeObjectBody(Parcel out, int flags)
    {
        out.writeInt(mIndex);
        out.writeString(mName);
        // writeToParcel is called on mPosition directly, so it must be non-null here.
        mPosition.writeToParcel(out, flags);
    }
}
