/*
 * Carries a GalObject body as one byte array, produced and consumed by a reflective binary reader
 * and writer that work on this object's own fields, so subclasses only declare fields. Read and
 * write failures are logged, not thrown.
 */
package com.garmin.android.gal.objs;

import android.os.Parcel;

import gal.parcel.DebugLog;

import binary.BinaryFormatException;
import io.reflect.binary.BinaryInputBase;
import io.reflect.binary.BinaryObjectWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GalSerializerObject extends GalObject 
{

	public GalSerializerObject(int galType) {
		super(galType);
	}

	/**
	 * The superclass constructor reads the parcel before subclass field initializers run, so a
	 * subclass field with an initializer would overwrite the value read here.
	 */
	public GalSerializerObject(int galType, Parcel parcelIn) {
		super(galType, parcelIn);
  
    }

	@Override
	protected void readObjectBody(Parcel parcel) {
		try {

			// Get the bytes passed in from a Garmin Object.
			byte[] bytes = parcel.createByteArray();
			DataInputStream dis = new DataInputStream(
					new ByteArrayInputStream(bytes));

			long time = System.currentTimeMillis();
			BinaryInputBase.readInto(this, dis);
			long dTime = System.currentTimeMillis() - time;

			DebugLog.info("GAL", "Object created in " + dTime + " ms.");

		} catch (IOException e) {
			DebugLog.exception("Error Parsing Object", e.getMessage(), e);
		} catch (BinaryFormatException e) {
			DebugLog.exception("Error Parsing Object", e.getMessage(), e);
		}
	}

	@Override
	protected void writeObjectBody(Parcel outParcel, int flags) {
		try {
			// Create a binary output stream.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);

			BinaryObjectWriter writer = new BinaryObjectWriter(dos);
			// If writeObject throws, writeByteArray is skipped and the parcel holds only the type
			// tag for this object.
			writer.writeObject(this);

			// Write the bytes to the parcel.
			outParcel.writeByteArray(baos.toByteArray());
	   	} catch (IOException e) {
			DebugLog.exception("Error writing object", e.getMessage(), e);
	   	} catch (BinaryFormatException e) {
	   		DebugLog.exception("Error parsing object", e.getMessage(), e);
	   	}
	}
	
}
