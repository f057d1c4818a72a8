package com.garmin.android.gal.objs;

import android.os.Parcel;
import android.os.Parcelable;

import gal.parcel.GalObjectCreator;

/**
 * Container class for the information on one set of available maps.
 */
public class DskMapInfoItem extends GalObject {

    public static Parcelable.Creator<DskMapInfoItem> CREATOR = new GalObjectCreator(DskMapInfoItem.class);

    public boolean locked;
    public int region;
    public int n_maps;

    /**
     * Constructs a new item and populates it from a Parcel. 
     * 
     * @param source Parcel fron which to construct the DskMapInfoItem object.
     */
    public DskMapInfoItem(Parcel source) {
        super(8002, source);
    }

    /**
     * Constructs a new item.
     * 
     * @param isLocked Indicates that the map is locked or not.
     * @param mapRegion The region of the map set for which this item holds map data.
     * @param numMaps The number of maps that make up the set (int the region).
     */
    public DskMapInfoItem(boolean isLocked, int mapRegion, int numMaps) {
        super(8002);
        locked = isLocked;
        region = mapRegion;
        n_maps = numMaps;
    }

    @Override
    protected void readObjectBody(Parcel source) {
        // Only a byte of exactly 1 reads as locked; any other value gives false.
        locked = (source.readByte() == 1);
        region = source.readInt();
        n_maps = source.readInt();
    }

    @Override
    public String toString() {
        return "locked: " + locked + "," + "region: " + region + "," + "n_maps: " + n_maps;
    }

    @Override
    protected void writeObjectBody(Parcel dest, int flags) {
        // The boolean travels as one byte, 1 or 0. The order locked, region, n_maps must match
        // readObjectBody.
        dest.writeByte((byte) (locked ? 1 : 0));
        dest.writeInt(region);
        dest.writeInt(n_maps);
    }
}
