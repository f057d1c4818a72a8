/*
 * Carries one product inventory entry across a Parcel under GAL type 8001. The entry holds a
 * region id, an expected and a current part number, a version, an attribute and a description. An
 * entry is built either from these values or from a parcel; there is no empty constructor.
 * readObjectBody and writeObjectBody use the same order: int, string, string, int, int, string.
 * toString renders the fields for logging.
 */
package com.garmin.android.gal.objs;

import android.os.Parcel;
import android.os.Parcelable;

import gal.parcel.GalObjectCreator;

/**
 *Feature Class: Represents the Product inventory item
 * 
 */

public class ProductInventoryItem extends GalObject
{
	
	/** 
	 * Standard constructor to deserialize an object from a Parcel.
	 * 
	 * @param parcel
	 */
	public ProductInventoryItem( Parcel parcel )
	{
		// 8001 is the type tag passed to GalObject with the parcel.
		super( 8001,parcel );
	}

	public ProductInventoryItem( 
	      int regionId,
	      String expectedPartNumber,
	      String currentPartNumber,
	      int version,
	      int attribute,
	      String description)
	{
	   // The value constructor stores the strings as given, so any may be null.
	   super( 8001 );
	   
	   this.regionId = regionId;
	   this.expectedPartNumber = expectedPartNumber;
	   this.currentPartNumber = currentPartNumber;
	   this.version = version;
	   this.attribute = attribute;
	   this.description = description;
	}	
	
   /* (non-Javadoc)
    * @see com.garmin.android.gal.objs.GalObject#readObjectBody(android.os.Parcel)
    */
   @Override
   protected void readObjectBody(Parcel source)
   {
      // Must match writeObjectBody's order; swapping an int and a string would misread every later
      // field.
      regionId = source.readInt();
      expectedPartNumber = source.readString();
      currentPartNumber = source.readString();
      version = source.readInt();
      attribute = source.readInt();
      description = source.readString();
   }
   
   /* (non-Javadoc)
    * @see android.os.Parcelable.Creator
    */
   public static Parcelable.Creator<ProductInventoryItem> CREATOR = new GalObjectCreator<ProductInventoryItem>(ProductInventoryItem.class);

   /* (non-Javadoc)
    * @see com.garmin.android.gal.objs.GalObject#writeObjectBody(android.os.Parcel, int)
    */
   @Override
   protected void writeObjectBody(Parcel dest, int flags)
   {
      dest.writeInt(regionId);
      dest.writeString(expectedPartNumber);
      dest.writeString(currentPartNumber);
      dest.writeInt(version);
      dest.writeInt(attribute);
      dest.writeString(description);
   }

   /**
    * Public fields that callers read and write directly.
    */
   public int regionId;
   public String expectedPartNumber;
   public String currentPartNumber;
   public int version;
   public int attribute;
   public String description;

   /* (non-Javadoc)
    * @see java.lang.Object#toString()
    */
   @Override
   public String toString()
   {
	      // Pairs are joined by a comma with no space. For example, region 5 gives "RegionId:
	      // 5,ExpectedPartNumber: A1,CurrentPartNumber: A2,Version: 3,Attribute: 0,Description:
	      // x". A null string appends as "null".
	      StringBuilder builder = new StringBuilder();
	      
	      builder.append("");
	      builder.append("RegionId: ");
	      builder.append( regionId );
	      builder.append(",");

	      builder.append("ExpectedPartNumber: ");
	      builder.append( expectedPartNumber );
	      builder.append(",");


	      builder.append("CurrentPartNumber: ");
	      builder.append( currentPartNumber );
	      builder.append(",");

	      builder.append("Version: ");
	      builder.append( version );
	      builder.append(",");

	      builder.append("Attribute: ");
	      builder.append( attribute );
	      builder.append(",");
	          
	      builder.append("Description: ");
	      builder.append( description );
         
	      return builder.toString();
   }
}
