package gal;

import android.os.RemoteException;

/**
 * The app's and navigation control's front end to the engine service: setActive(false) stops
 * navigating.
 */
public class GalService extends binding.GalService {
    private GalService(com.garmin.android.gal.service.GarminOsService.GarminOsBinder binder) {
        super(binder);
    }

    public static GalService getInstance() {
        return new GalService(getBinder());
    }

    public static GalService getService() {
        return getInstance();
    }

    public void setActive(boolean active) throws RemoteException {
        mBinder.stopNavigating(active);
    }
}
