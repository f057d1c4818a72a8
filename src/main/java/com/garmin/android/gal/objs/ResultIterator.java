package com.garmin.android.gal.objs;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <P>A class that allows you to retrieve a result set 
 * as a stream of objects.</P> 
 */
public abstract class ResultIterator implements Parcelable {
	
	/**
	 * Both methods here return null; ServiceResultIterator supplies its own working CREATOR.
	 */
	public static final Parcelable.Creator<ResultIterator> CREATOR = new Parcelable.Creator<ResultIterator>() {
		@Override
		public ResultIterator createFromParcel(Parcel source) {
			// Not using this yet.
			return null;
		}
		
		@Override
		public ResultIterator[] newArray(int size) {
			return null;
		}
	};
	
	/**
	 * Get the following item in the results.
	 * @return The following object in the result set.
	 */
	public abstract Object next();
	
	public abstract void cancel();
	
	public abstract void nativeFinalize();
}
