package com.garmin.android.gal.objs;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import gal.parcel.DebugLog;
import gal.parcel.GalObjectCreator;

public class MapIcon extends GalObject {

	public enum QueryType {
		MAP_ICON_FAVORITE,
		MAP_ICON_ALL
	};

	public enum IconHandleName{
		HOME,
		LOCATE
	};


	public MapIcon(Parcel parcelIn) {
		super(9001, parcelIn);
	}
	
	// NOTE: Bitmap is only used locally
	private Bitmap mBitmap = null;
	private static final String TAG = MapIcon.class.getName();

	public static ResultIterator mapToIconHandle(IconHandleName icon)
	{
		return null;
	}

	public static ResultIterator getAvailableMapIcons(QueryType option)
	{
		return null;
	}

	public static ResultIterator getMapIcon(int handle)
	{
		return null;
	}

	private int mHandle;
	private int mBitsPerPixel;
	private int mWidth;
	private int mHeight;
	private int mDataSize;
	private byte[] mData;

	public Bitmap getBitmap()
	{
		if (mBitmap == null) {
			// Rejects dimensions the buffer cannot hold. The long cast keeps width*height*4 from
			// overflowing int.
			if (mData == null || mWidth <= 0 || mHeight <= 0
					|| (long) mWidth * mHeight * 4 > mDataSize) {
				DebugLog.error(TAG, "Icon dimensions " + mWidth + "x" + mHeight
						+ " do not match data size " + mDataSize);
				return null;
			}
			//Read Bitmap from buffer here, rows are stored bottom-up
			int [] pixels = new int[mDataSize / 4];
			int iBase = 0;
			for (int row = 0; row < mHeight; ++row) {
				iBase = mDataSize - (row + 1) * 4 * mWidth;
				for (int col = 0; col < mWidth; ++col) {
					// Each source pixel is 4 bytes in R, G, B, A order, masked to 0-255, and is packed
					// with alpha in the top byte as ARGB_8888 expects.
					int red = mData[iBase    ] & 0xff;
					int green = mData[iBase + 1] & 0xff;
					int blue = mData[iBase + 2] & 0xff;
					int alpha = mData[iBase + 3] & 0xff;

					pixels[row * mWidth + col] = (alpha << 24) | (red << 16) | (green << 8) | blue;
					iBase += 4;
				}
			}
			mBitmap = Bitmap.createBitmap(pixels, 0, mWidth, mWidth, mHeight, Bitmap.Config.ARGB_8888);
			DebugLog.debug(TAG, "Bitmap.hasAlpha() = " + (mBitmap == null ? "null" : mBitmap.hasAlpha()));
		}
		return mBitmap;
	}

	public int getHandle() {
		return mHandle;
	}

	///Custom serialization
	@Override
	protected void writeObjectBody(Parcel dest, int flags) {
		// We should not be writing a MapIcon.  This is a return type!
		DebugLog.error(TAG, "Should not be writing a MapIcon.  This is a return type!");
	}

	/**
	 * Field order must match the sender: bpp, handle, height, width, then the byte array.
	 */
	@Override
	protected void readObjectBody(Parcel src) {
		mBitsPerPixel = src.readInt();
		mHandle = src.readInt();
		mHeight = src.readInt();
		mWidth = src.readInt();
		mData = src.createByteArray();
		// The size always comes from the received array, never from a separate field.
		mDataSize = mData.length;
	}
	
	public static Parcelable.Creator<MapIcon> CREATOR =
			new GalObjectCreator<MapIcon>(MapIcon.class);

	

}
