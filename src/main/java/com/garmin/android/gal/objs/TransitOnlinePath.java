package com.garmin.android.gal.objs;

import android.os.Parcel;
import android.os.Parcelable;

import gal.parcel.GalObjectCreator;

/**
 * Transit Online Path Information
 * 
 * @gal.javapackage com.garmin.android.gal.objs
 * @gal.content This object contains transit online path information: the transit
 *         type, two map points and the path nodes.
 */
public class TransitOnlinePath extends GalObject {
	/**
	 * Transit type codes accepted by setTransitType. 0 marks an invalid type and is also the value
	 * of mTransitType when it is never set.
	 */
	public static int CSM_TRANSIT_TYPE_INVALID = 0;
	public static int CSM_TRANSIT_WALK = 1;
	public static int CSM_TRANSIT_BUS = 2;
	public static int CSM_TRANSIT_MRT = 3;
	public static int CSM_TRANSIT_TRAIN_CAT1 = 4;
	public static int CSM_TRANSIT_TRAIN_CAT2 = 5;
	public static int CSM_TRANSIT_TRAIN_CAT3 = 6;
	public static int CSM_TRANSIT_TRAIN_CAT4 = 7;
	public static int CSM_TRANSIT_TRAIN_CAT5 = 8;
	public static int CSM_TRANSIT_TRAIN_CAT6 = 9;
	public static int CSM_TRANSIT_HSR = 10;
	public static int CSM_TRANSIT_PLANE = 11;
	public static int CSM_TRANSIT_SHIP = 12;
	public static int CSM_TRANSIT_HIWAY_BUS = 13;
	public static int CSM_TRANSIT_SHUTTLE = 14;
	public static int CSM_TRANSIT_TAXI = 15;
	public static Parcelable.Creator<TransitOnlinePath> CREATOR = new GalObjectCreator<TransitOnlinePath>(
			TransitOnlinePath.class);

	private TransitOnlineNode[] mNodes;
	private int mTransitType;
	private MapPoint mArgMapPoints[];

	public TransitOnlinePath(Parcel in) {
		super(25001, in);
	}

	public TransitOnlinePath() {
		super(25001);
	}

	/**
	 * Get the map points of this transit path.
	 * 
	 * @return the MapPoint[]
	 */
	public MapPoint[] getArgMapPoints() {
		return mArgMapPoints;
	}

	/**
	 * Get Path Nodes
	 * 
	 * @return the TransitOnlineNode[]
	 */
	public TransitOnlineNode[] getNodes() {
		return mNodes;
	}

	/**
	 * Get Current Path Type (transittype)
	 * 
	 * @return the transitype
	 */
	public int getTransitType() {
		return mTransitType;
	}

	/** @gal.ignore */
	@Override
	protected void readObjectBody(Parcel in) {
		mTransitType = in.readInt();
		// mArgMapPoints pairs with writeTypedArray. A null array is written as -1 and read back as
		// null, and null entries survive as null.
		mArgMapPoints = in.createTypedArray(MapPoint.CREATOR);
		mNodes = in.createTypedArray(TransitOnlineNode.CREATOR);
	}

	/**
	 * Set arg mappoints
	 * 
	 * @param mp1
	 *            the first point
	 * @param mp2
	 *            the second point
	 */
	public void setArgMapPoints(MapPoint mp1, MapPoint mp2) {
		// The array always holds exactly two points, either of which may be null.
		mArgMapPoints = new MapPoint[] { mp1, mp2 };
	}

	/**
	 * Set path Nodes
	 * 
	 * @param nodes
	 *            the nodes to set
	 */
	public void setNodes(TransitOnlineNode[] nodes) {
		this.mNodes = nodes;
	}

	/**
	 * Set Current Path Type to one of CSM_TRANSIT_WALK, CSM_TRANSIT_BUS, etc...
	 * 
	 * @param type
	 *            the path type to set
	 */
	public void setTransitType(int type) {
		this.mTransitType = type;
	}

	@Override
	protected void writeObjectBody(Parcel out, int flags) {
		out.writeInt(mTransitType);
		out.writeTypedArray(mArgMapPoints, flags);
		out.writeTypedArray(mNodes, flags);
	}

}
