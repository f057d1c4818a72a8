package com.garmin.android.gal.objs;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import gal.parcel.GalObjectCreator;
import gal.parcel.DebugLog;

/**
 * Contains a vehicle icon.
 *
 */
public class VehicleIcon extends GalObject 
{
    private static final String TAG = VehicleIcon.class.getName();
    private int mFrameNumber;
    private int mWidth;
    private int mHeight;
    private int mBitsPerPixel;
    private boolean mIsPedestrian;
    private String mFilename;
    private Bitmap mBitmap; 
    
    public VehicleIcon(Parcel in) 
    {
        super(9000, in);
    }

    public VehicleIcon()
    {
    }
    
    /**
     * Gets the vehicle icon bitmap.
     * 
     * @return The vehicle icon bitmap.
     */
    public Bitmap getBitmap()
    {
        return mBitmap;    
    }
    
    /**
     * Gets the vehicle icon filename.
     * 
     * @return The vehicle icon filename.
     */
    public String getFilename()
    {
        return mFilename;
    }
    
    /**
     * Gets the vehicle icon frame number.
     * 
     * @return The vehicle icon's frame's number.
     */
    public int getFrameNumber()
    {
        return mFrameNumber;
    }
    
    /**
     * Indicates whether the vehicle icon is of a pedestrian nature or not.
     * 
     * @return True if the vehicle icon is for pedestrian use.
     *         False when the vehicle icon is intended to represent a 
     *               non-pedestrian vehicle.
     */
    public boolean isPedestrian()
    {
        return mIsPedestrian;
    }
    
    /**
     * Read order: frame number, width, height, bits per pixel, pedestrian flag, file name, then
     * the pixel array.
     */
    @Override
    protected void readObjectBody(Parcel in) 
    {
        mFrameNumber = in.readInt();
        mWidth = in.readInt();
        mHeight = in.readInt();
        mBitsPerPixel = in.readInt();
        // Any positive int counts as pedestrian; zero and negatives do not.
        mIsPedestrian = in.readInt() > 0;
        mFilename = in.readString();
        int pixels[] = in.createIntArray();
        // Pixels are taken row by row with a stride of mWidth as ARGB_8888. The array must hold at
        // least width times height values, for example 1024 for a 32 by 32 icon, or createBitmap
        // throws.
        mBitmap = Bitmap.createBitmap(pixels, 0, mWidth, mWidth, mHeight, Bitmap.Config.ARGB_8888);
        DebugLog.debug(TAG, "Bitmap.hasAlpha() = " + (mBitmap == null ? "null" : mBitmap.hasAlpha()));
    }

    /**
     * Writes nothing and logs an error, so a parcel built from this object carries no body for
     * readObjectBody to read.
     */
    @Override
    protected void writeObjectBody(Parcel dest, int flags) 
    {
        DebugLog.error(TAG, "Should not be writing a VehicleIcon.  This is a return type!");
    }

    public static Parcelable.Creator<VehicleIcon> CREATOR = 
            new GalObjectCreator<VehicleIcon>(VehicleIcon.class);
}
