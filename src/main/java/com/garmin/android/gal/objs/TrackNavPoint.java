/*
 * A point along a track: distance, angle, elevation, wptidx, track point index, end point, point
 * type and mode codes, a label and a position, moved across a Parcel. The public int constants
 * name the values of pointType, endPointType and mode, but the setters and constructor store any
 * int unchecked. writeObjectBody and readObjectBody keep the same field order, with the position
 * last.
 */
package com.garmin.android.gal.objs;

import android.os.Parcel;
import android.os.Parcelable;

import gal.parcel.GalObjectCreator;

/**
 * TrackNavPoint represents a position/distance along a route of interest
 */
public class TrackNavPoint extends GalObject {

    public static Parcelable.Creator<TrackNavPoint> CREATOR = new GalObjectCreator(TrackNavPoint.class);
    
    public static final int TYPE_HILL = 0;
    public static final int TYPE_VALLEY = 1;

    public static final int ENDPOINT_START = 0;
    public static final int ENDPOINT_END = 1;

    public static final int MODE_WAYPOINT = 0;
    public static final int MODE_TURN = 1;
    public static final int MODE_START_END = 2;
    public static final int MODE_PEAK_VALLEY = 3;
    
    private float dist;
    private float angle;
    private int wptidx;
    private int endPointType;
    private float elevation;
    private int pointType; // 0 = hill, 1 = valley
    private int mode; // 0 = waypoint, 1 = turn, 2 = start/end, 3 = peak/valley
    private int trackPointIndex;
    private String label;
    private SemiCirclePosition posn;

    /**
     * Leaves every number 0 and the label and position null, so a fresh point reads as TYPE_HILL,
     * ENDPOINT_START and MODE_WAYPOINT.
     */
    public TrackNavPoint() {
        super(51007);
    }
    
    public TrackNavPoint(Parcel in) {
        super(51007, in);
    }

    /**
     * Lets a subclass pass its own type id while reusing this parcel body.
     */
    public TrackNavPoint(int galType, Parcel in) {
        super(galType, in);
    }

    public TrackNavPoint(float dist, float angle, int wptidx, int endPointType, float elevation, int pointType, int mode, int trackPointIndex, SemiCirclePosition posn, String label) {
        super(51007);
        this.dist = dist;
        this.angle = angle;
        this.wptidx = wptidx;
        this.endPointType = endPointType;
        this.elevation = elevation;
        this.pointType = pointType;
        this.mode = mode;
        this.trackPointIndex = trackPointIndex;
        this.posn = posn;
        // An empty label is stored as null, so a point built here has either a null or a non-empty
        // label. setLabel stores its argument as given.
        if ( label != null && !label.isEmpty() ) {
            this.label = label;
        }
        else {
            this.label = null;
        }
    }

    public float getAngle() {
    	return angle;
    }
    public float getDist() {
    	return dist;
    }
    public float getElevation() {
    	return elevation;
    }
    public int getEndPointType() {
    	return endPointType;
    }
    public String getLabel() {
    	return label;
    }
    public int getMode() {
    	return mode;
    }
    public int getPointType() {
    	return pointType;
    }
    public SemiCirclePosition getPosition() {
    	return posn;
    }
    public int getTrackPointIndex() {
    	return trackPointIndex;
    }
    public int getWptidx() {
    	return wptidx;
    }

    
    @Override
	protected void readObjectBody(Parcel parcel) {
    	dist = parcel.readFloat();
    	angle = parcel.readFloat();
    	wptidx = parcel.readInt();
    	endPointType = parcel.readInt();
    	elevation = parcel.readFloat();
    	pointType = parcel.readInt();
    	mode = parcel.readInt();
    	trackPointIndex = parcel.readInt();
    	// A null label survives the round trip, since Parcel writes and reads null strings.
    	label = parcel.readString();
    	// The position has no presence marker: it is always read right after the label, matching
    	// writeObjectBody, which always writes it.
    	posn = new SemiCirclePosition(parcel);
    }

    public void setAngle(float angle) {
    	this.angle = angle;
    }
    public void setDist(float dist) {
    	this.dist = dist;
    }
    public void setElevation(float elevation) {
    	this.elevation = elevation;
    }
    public void setEndPointType(int endPointType) {
    	this.endPointType = endPointType;
    }
    public void setLabel(String label) {
    	this.label = label;
    }
    public void setMode(int mode) {
    	this.mode = mode;
    }
    public void setPointType(int pointType) {
    	this.pointType = pointType;
    }
    public void setPosition(SemiCirclePosition position) {
    	this.posn = position;
    }
    public void setTrackPointIndex(int trackPointIndex) {
    	this.trackPointIndex = trackPointIndex;
    }
    public void setWptidx(int wptidx) {
    	this.wptidx = wptidx;
    }
    
    /**
     * Writes members to the appropriate parts of the parcel.
     * @param parcel
     */
	@Override
	protected void writeObjectBody(Parcel parcel, int flags) {
    	parcel.writeFloat(dist);
    	parcel.writeFloat(angle);
    	parcel.writeInt(wptidx);
    	parcel.writeInt(endPointType);
    	parcel.writeFloat(elevation);
    	parcel.writeInt(pointType);
    	parcel.writeInt(mode);
    	parcel.writeInt(trackPointIndex);
    	parcel.writeString(label);
    	// The position must be set before writing, because its writeToParcel is called directly,
    	// and the default constructor leaves it null.
    	posn.writeToParcel(parcel, flags);
	}

}
