/*
 * Static wrappers over the shared service that read the navigation destination and status and
 * switch navigation on. Each one prints the stack trace of a failed remote call, then rethrows it
 * wrapped as a service exception, so callers handle a single checked type. The nested enum lists
 * navigation states, but none of these methods returns it.
 */
package garmin;

import android.os.RemoteException;

import com.garmin.android.gal.objs.GarminServiceException;
import com.garmin.android.gal.objs.MapPoint;

import gal.GalService;

public abstract class NavigationControl {
    public static MapPoint getDestinationPoint() throws GarminServiceException {
        try{
            return GalService.getService().getDestinationPoint();
        }
        catch (RemoteException e) {
            e.printStackTrace();
            throw new GarminServiceException(e);
        }

    }

    public static boolean isNavigating() throws GarminServiceException {
        try {
            return GalService.getService().isNavigating();
        }
        catch (RemoteException e) {
            e.printStackTrace();
            throw new GarminServiceException(e);
        }
    }

    public static void activate() throws GarminServiceException {
        try {
            GalService.getService().setActive(true);
        }
        catch (RemoteException e) {
            e.printStackTrace();
            throw new GarminServiceException(e);
        }
    }

    public enum NavigationState {
        STATE_INACTIVE,
        STATE_CALCULATING,
        STATE_ACTIVATING,
        STATE_NAVIGATING,
        STATE_PENDING
    }
}
