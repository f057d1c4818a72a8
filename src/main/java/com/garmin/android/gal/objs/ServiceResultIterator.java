/*
 * Wraps a remote AsyncResultIterator handle and forwards next, cancel and release calls to the
 * GalService singleton. Remote and service errors are printed and swallowed, so next returns null
 * both on failure and once the handle is released. nativeFinalize clears the handle after
 * releasing it, so later calls and the finalizer then do nothing.
 */
package com.garmin.android.gal.objs;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import service.GalService;

public class ServiceResultIterator extends ResultIterator {

	private AsyncResultIterator mIterator;
	
	public ServiceResultIterator(AsyncResultIterator it) {
		mIterator = it;
	}

	@Override
	public void cancel() {
		try {
			if (mIterator != null) {
				GalService.getInstance().cancelIterator(mIterator);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (GarminServiceException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void finalize() {
		// Releases the remote iterator at garbage collection only if nativeFinalize has not
		// already cleared the handle.
		if (mIterator != null) {
			nativeFinalize();
		}
	}

	@Override
	public void nativeFinalize() {
		try {
			if (mIterator != null) {
				GalService.getInstance().finalizeIterator(mIterator);
				mIterator = null; 
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (GarminServiceException e) {
			e.printStackTrace();
		}
	}

	@Override
	public Object next() {
		try {
			if (mIterator != null) {
				return GalService.getInstance().nextResult(mIterator).getGalObject();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (GarminServiceException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A flag of 0 marks a released iterator; 1 is followed by the iterator.
		dest.writeInt(mIterator != null ? 1 : 0);
		if (mIterator != null) {
			mIterator.writeToParcel(dest, flags);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	public static final Parcelable.Creator<ServiceResultIterator> CREATOR = new Parcelable.Creator<ServiceResultIterator>() {
		@Override
		public ServiceResultIterator createFromParcel(Parcel source) {
			// Reads the flag written by writeToParcel; a 0 rebuilds a wrapper with no handle,
			// whose next returns null and whose other methods do nothing.
			AsyncResultIterator remoteIterator = source.readInt() != 0 ? AsyncResultIterator.CREATOR.createFromParcel(source) : null;
			return new ServiceResultIterator(remoteIterator);		}
		
		@Override
		public ServiceResultIterator[] newArray(int size) {
			return new ServiceResultIterator[size];
		}
	};


}
