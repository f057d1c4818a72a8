package com.garmin.android.gal.objs;

import android.os.Parcel;
import android.os.Parcelable;

import gal.parcel.DebugLog;
import gal.parcel.GalObjectCreator;

public class MapInfo extends GalObject {

	private String mName;
	private int mHandle;
	private int mDisk;
	private boolean mIsEnabled;
	private String mCopyright;
	private int mType;
	private int mCustomId;
	
	/**
	 * Handle, disk and custom id default to -1, and both strings default to empty, which equals
	 * can compare without hitting a null. Type defaults to 8000, whereas the five-argument
	 * constructor uses -1.
	 */
	public MapInfo() {
		super(8000);
		mName = "";
		mHandle = -1;
		mDisk = -1;
		mIsEnabled = false;
		mCopyright = "";
		mType = 8000;
		mCustomId = -1;
	}

	public MapInfo( String name, int handle, int disk, boolean isEnabled, String copyright) {
		// Type and custom id are set to -1.
		this(name, handle, disk, isEnabled, copyright, -1, -1);
	}


	public MapInfo( String name, int handle, int disk, boolean isEnabled, String copyright, int type, int customId) {
		super(8000);
		mName = name;
		mHandle = handle;
		mDisk = disk;
		mIsEnabled = isEnabled;
		mCopyright = copyright;
		mType = type;
		mCustomId = customId;
	}

	public MapInfo(Parcel parcelIn) {
		super(8000, parcelIn);
	}

	public String getName(){
		return mName;
	}
	
	public int getHandle(){
		return mHandle;
	}
	
	public int getDiskIndex() {
		return mDisk;
	}
	
	@Override
	public int getType() {
		return mType;
	}
	
	public int getCustomId() {
		return mCustomId;
	}
	
	public boolean isEnabled(){
		return mIsEnabled;
	}

	public String getCopyright() {
		return mCopyright;
	}

	@Override
	protected void writeObjectBody(Parcel dest, int flags) {
		// The field order here must match readObjectBody exactly, because the parcel carries
		// values without names.
		dest.writeString(mName);
		dest.writeInt(mHandle);
		dest.writeInt(mDisk);
		// The boolean is written as the int 1 or 0.
		dest.writeInt(mIsEnabled ? 1 : 0);
		dest.writeString(mCopyright);
		dest.writeInt(mType);
		dest.writeInt(mCustomId);
	}
	
	@Override    
	public boolean equals(Object obj) {
		
		// Every call is logged under a fixed tag, so using these objects in hashed or sorted
		// collections can produce many log lines.
		DebugLog.info("ParcelingTest", "equals called for MapInfo");
		
		if (obj == null) {
			return false;
		}

		if (!(obj instanceof MapInfo)) {
			return false;
		}

		MapInfo info = (MapInfo)obj;
		// mGalType comes from GalObject and mType is this class's own field; both must match for
		// the objects to be equal.
		return (mGalType == info.mGalType) &&
				(mIsEnabled == info.mIsEnabled) &&
				(mCopyright.equals(info.mCopyright)) &&
				(mCustomId == info.mCustomId) &&
				(mDisk == info.mDisk) &&
				(mHandle == info.mHandle) &&
				(mName.equals(info.mName)) &&
				(mType == info.mType);    
	}

	@Override
	protected void readObjectBody(Parcel src) {
		mName = src.readString();
		mHandle = src.readInt();
		mDisk = src.readInt();
		// Any positive int reads as enabled and 0 or a negative value reads as disabled, which
		// matches the 1 or 0 written above.
		mIsEnabled = src.readInt() > 0;
		mCopyright = src.readString();
		mType = src.readInt();
		mCustomId = src.readInt();
	}

	public void setEnabled(boolean isEnabled) {
		mIsEnabled = isEnabled;
	}
	
	@Override
	public String toString() {
		return "MapInfo { " + mName + ", " + mHandle + ", " + mDisk + ", " + mIsEnabled + "}";
	}

	public static Parcelable.Creator<MapInfo> CREATOR =
            new GalObjectCreator<MapInfo>(MapInfo.class);
}
