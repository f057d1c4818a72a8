/*
 * Carries one route leg between processes as a Parcelable, tagged with GAL type 300001. The
 * no-argument constructor starts numeric fields at -1 and lists and label empty. The parcel
 * constructor hands the parcel and type to GalObject. readObjectBody must read fields in exactly
 * the order writeObjectBody writes them. equals compares the type tag and every field.
 */
package com.garmin.android.gal.objs;

import android.os.Parcel;
import android.os.Parcelable;

import gal.parcel.GalObjectCreator;

import java.util.ArrayList;

/**
 * Feature Class: Represents a OTA Route Leg
 */
public class OtaRouteLeg extends GalObject
{	
	/**
	 * Constructor
	 */
	public OtaRouteLeg()
	{
		// 300001 becomes mGalType, the first thing equals compares.
		super( 300001 );
		
		// -1 marks a numeric field as unset.
		mDistance = -1;
		mTime = -1;
		mSpeedCategory = -1;
		mSpeedLimit = -1;
		mVertices = new ArrayList<OtaPosition>();
		mMapId = -1;
		mLinkId = -1;
		mNodeId = -1;
		mAddrSegStart = -1;
		mAddrSegEnd = -1;
		// Lists and label start empty rather than null because equals calls mLabel.equals and the
		// list equals directly.
		mLaneInfo = new ArrayList<OtaLaneInfo>();
		mLabel = "";
	}
	
	/**
    * Standard constructor to deserialize an object from a Parcel.
    * 
    * @param parcel
    */
	public OtaRouteLeg( Parcel parcel )
	{
		super( 300001, parcel);
	}
	
	/* (non-Javadoc)
	 * @see android.os.Parcelable.Creator
	 */
	public static Parcelable.Creator<OtaRouteLeg> CREATOR = new GalObjectCreator<OtaRouteLeg>(OtaRouteLeg.class);

	/* (non-Javadoc)
	 * @see com.garmin.android.gal.objs.GalObject#equals( Object o )
	 */
	@Override
	public boolean equals( Object o )
	{
		if( o == null )
		{
			return false;
		}
		
		if( !(o instanceof OtaRouteLeg) )
		{
			return false;
		}
		
		// ArrayList.equals compares element by element, so two legs with the same vertices in a
		// different order are not equal.
		OtaRouteLeg obj = (OtaRouteLeg)o;
		
		//match type first
		return ( this.mGalType == obj.mGalType &&
				
				//then check all members
				mAddrSegEnd == obj.mAddrSegEnd &&
				mAddrSegStart == obj.mAddrSegStart &&
				mDistance == obj.mDistance &&
				mLabel.equals(obj.mLabel) &&
				((mLaneInfo == null && obj.mLaneInfo==null) || mLaneInfo.equals(obj.mLaneInfo)) &&
				mLinkId == obj.mLinkId &&
				mMapId == obj.mMapId &&
				mNodeId == obj.mNodeId &&
				mSpeedCategory == obj.mSpeedCategory &&
				mSpeedLimit == obj.mSpeedLimit &&
				mTime == obj.mTime &&
				((mVertices == null && obj.mVertices==null) || mVertices.equals(obj.mVertices))	);
	}
	
	/* (non-Javadoc)
	 * @see android.os.Parcelable
	 */
	@Override
	protected void readObjectBody(Parcel source)
	{
		// Field order must mirror writeObjectBody: nine ints, the label, then the lane count and
		// list, then the vertex count and list.
		mAddrSegStart = source.readInt();
		mAddrSegEnd = source.readInt();
		mDistance = source.readInt();
		mLinkId = source.readInt();
		mMapId = source.readInt();
		mNodeId = source.readInt();
		mSpeedCategory = source.readInt();
		mSpeedLimit = source.readInt();
		mTime = source.readInt();
		mLabel = source.readString();
		
		// This count only sets the list's starting capacity; readTypedList reads its own length
		// prefix written by writeTypedList.
		int len = source.readInt();
		mLaneInfo = new ArrayList<OtaLaneInfo>(len);
		source.readTypedList(mLaneInfo, OtaLaneInfo.CREATOR);
		
		len = source.readInt();
		mVertices = new ArrayList<OtaPosition>(len);
		source.readTypedList(mVertices, OtaPosition.CREATOR);
	}

	/* (non-Javadoc)
	 * @see android.os.Parcelable
	 */
	@Override
	protected void writeObjectBody(Parcel dest, int flags)
	{
		dest.writeInt(mAddrSegStart);
		dest.writeInt(mAddrSegEnd);
		dest.writeInt(mDistance);
		dest.writeInt(mLinkId);
		dest.writeInt(mMapId);
		dest.writeInt(mNodeId);
		dest.writeInt(mSpeedCategory);
		dest.writeInt(mSpeedLimit);
		dest.writeInt(mTime);
		dest.writeString(mLabel);
		// A null list is sent as count 0, so the reader presizes an empty list. For example, three
		// lanes write 3, then the typed list with its own count.
		if(mLaneInfo != null) {
			dest.writeInt(mLaneInfo.size());
		} else {
			dest.writeInt(0);
		}
		dest.writeTypedList(mLaneInfo);
		if(mVertices != null) {
			dest.writeInt(mVertices.size());
		} else {
			dest.writeInt(0);
		}
		dest.writeTypedList(mVertices);
	}

	/**
	 * Public fields, set directly by callers.
	 */
	public int mAddrSegEnd;
	public int mAddrSegStart;
	public int mDistance;
	public String mLabel;
	public int mLinkId;
	public int mMapId;
	public int mNodeId;
	public int mSpeedCategory;
	public int mSpeedLimit;
	public int mTime;
	public ArrayList<OtaLaneInfo> mLaneInfo;
	public ArrayList<OtaPosition> mVertices;
}
