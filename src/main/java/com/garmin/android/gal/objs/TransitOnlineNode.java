package com.garmin.android.gal.objs;

import android.os.Parcel;
import android.os.Parcelable;

import gal.parcel.DebugLog;
import gal.parcel.GalObjectCreator;

/**
 * Node of a transit online path.
 * 
 * @gal.javapackage com.garmin.android.gal.objs
 * @gal.content Holds a map point, a node type (TYPE_TRANSITONLINE_NODE_GP or
 * TYPE_TRANSITONLINE_NODE_PASS) and the node's map ids.
 */
public class TransitOnlineNode extends GalObject {
	/**
	 * These are the values accepted by setNodeType. 0 (PASS) is also what the default constructor
	 * sets.
	 */
	public static int TYPE_TRANSITONLINE_NODE_PASS = 0;
	public static int TYPE_TRANSITONLINE_NODE_GP = 1;

	public static Parcelable.Creator<TransitOnlineNode> CREATOR = new GalObjectCreator< TransitOnlineNode >( TransitOnlineNode.class );
	
	private int mNodeType;
	private MapPoint mPoint;
	private byte[]  mGmapId;
	
	public TransitOnlineNode(Parcel in)
	{
		super(25002, in);
		
	}
	public TransitOnlineNode()
	{
		super(25002);
		mNodeType = 0;
		mGmapId = null;
	}
	/**
	 * Get Current Node's map ids.
	 * 
	 * @return the gmapid array
	 */	
	public byte[] getGmapIds()
	{
		return  mGmapId;
	}
	
	/**
	 * Get Current topology node type.
	 *
	 * @return the topology node type
	 */
	public int getNodeType()
	{
		return mNodeType;
	}
	
	/**
	 * Get Current Path Node's location. 
	 * 
	 *@return the position
	 *
	 */
	public MapPoint getPoint()
	{
		return mPoint;
	}
	
	/**
	 * @gal.ignore
	 */
	@Override
	protected void readObjectBody(Parcel in) {
		if(in == null)
		{
			DebugLog.error("TransitOnlineGAL", "TransitOnlineNodeGAL.java:readObjectBody Parcel in is null");
		}
		mNodeType = in.readInt();
		mPoint = MapPoint.CREATOR.createFromParcel(in);
		// createByteArray returns null only for a written length of -1. writeObjectBody never
		// writes -1, so a node that held null reads back with an empty array.
		mGmapId = in.createByteArray();
		if (null == mGmapId)
		{
			DebugLog.error("TransitOnline",  "TransitOnlineNodeGAL.java:readObjectBody .... mGmapId is null!!");
		}
		
	}

	/**Sets the gmapid array
	 * @param gmapid the gmapid to set
	 */
	public void setGmapIds(byte[]  gmapid) {
		this.mGmapId = gmapid;
	}
	
	/**
	 * Set Current Topology Node type to one of TYPE_TRANSITONLINE_NODE_GP/TYPE_TRANSITONLINE_NODE_PASS.
	 * 
	 * @param type the type to set
	 */
	public void setNodeType(int type)
	{
		this.mNodeType = type;
	}
	
	/**Set path Node's mappoint
	 * 
	 * @param point the point to set
	 *
	 */
	public void setPoint( MapPoint point )
	{
		mPoint = point;
	}

	/**
	 * @gal.ignore
	 */
	@Override
	protected void writeObjectBody(Parcel out, int flags) {
		out.writeInt(mNodeType);
		// mPoint must be set before writing, and the default constructor does not set it.
		mPoint.writeToParcel( out, flags);
		// A null array is written as length 0, so the reader gets an empty array, not null.
		if (mGmapId != null)
		{
			out.writeByteArray(mGmapId);
		}
		else
		{
			// an empty array instead of null
			out.writeInt(0);
		}
	}
}
