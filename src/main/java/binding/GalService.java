/*
 * Forwards the app's navigation, vehicle and display calls to the engine binder, one call each,
 * renaming some on the way. setBinder stores one binder for the whole process. Each front end in
 * the client, gal and galbridge packages wraps whatever getBinder returns at that moment in a new
 * instance, and every instance method then uses only the binder that instance was built with.
 * Calls made before setBinder, or after it is given null, fail in getBinder with the unchecked
 * GarminServiceException.
 */
package binding;

import android.location.Location;
import android.os.RemoteException;
import android.view.Surface;

import com.garmin.android.gal.objs.AsyncResultIterator;
import com.garmin.android.gal.objs.GalObjectContainer;
import com.garmin.android.gal.objs.GarminServiceException;
import com.garmin.android.gal.objs.Map;
import com.garmin.android.gal.objs.MapPoint;
import com.garmin.android.gal.objs.MapState;
import com.garmin.android.gal.objs.SemiCirclePosition;
import com.garmin.android.gal.service.GarminOsService;

/**
 * Holds the binder of the bound engine service and forwards the app's calls to it. The front ends
 * in the other packages add getInstance() and their own meaning of setActive.
 */
public class GalService {
    /**
     * Shared by every front end; null until setBinder runs.
     */
    private static GarminOsService.GarminOsBinder sBinder;

    /**
     * Fixed at construction, so an instance keeps its binder even after setBinder swaps in
     * another; take a new instance from getInstance to follow the current one.
     */
    protected final GarminOsService.GarminOsBinder mBinder;

    protected GalService(GarminOsService.GarminOsBinder binder) {
        mBinder = binder;
    }

    /**
     * Passing null unbinds, and every later getBinder call throws.
     */
    public static void setBinder(GarminOsService.GarminOsBinder binder) {
        sBinder = binder;
    }

    /**
     * Throws GarminServiceException while the service is not bound.
     */
    protected static GarminOsService.GarminOsBinder getBinder() {
        // Read once into a local, so the value checked for null is the value returned even if
        // setBinder runs between the two.
        GarminOsService.GarminOsBinder binder = sBinder;
        if (binder == null) {
            // The exception is unchecked, so the front ends' getInstance methods need not declare
            // it.
            throw new GarminServiceException(new IllegalStateException("engine service not bound"));
        }
        return binder;
    }

    public Map createMap(MapState state) {
        return mBinder.createMap(state);
    }

    public void surfaceCreated(Map map, Surface surface) throws RemoteException {
        mBinder.attachSurface(map, surface);
    }

    public void surfaceChanged(Map map, Surface surface, int width, int height) throws RemoteException {
        mBinder.resizeSurface(map, surface, width, height);
    }

    /**
     * Identical to surfaceChanged: both send the new buffer size to resizeSurface.
     */
    public void setSurface(Map map, Surface surface, int width, int height) throws RemoteException {
        mBinder.resizeSurface(map, surface, width, height);
    }

    /**
     * Hands the whole Map to releaseMap; no Surface is passed.
     */
    public void surfaceDestroyed(Map map) throws RemoteException {
        mBinder.releaseMap(map);
    }

    public void importGpx(String fileName) throws RemoteException {
        mBinder.importGpxFile(fileName);
    }

    public void sendPlace(String name, SemiCirclePosition position) throws RemoteException {
        mBinder.showExternalPoi(name, position);
    }

    public void setVehicleInfo(String make, String model, String year, String trim) throws RemoteException {
        mBinder.setVehicleTypeInfo(make, model, year, trim);
    }

    /**
     * setVin and setEsn both go to setSdlDeviceId, so whichever runs last sets the id.
     */
    public void setVin(String vin) throws RemoteException {
        mBinder.setSdlDeviceId(vin);
    }

    public void setEsn(String esn) throws RemoteException {
        mBinder.setSdlDeviceId(esn);
    }

    /**
     * Makes the same binder call as setSdlVideoState.
     */
    public void setVideoState(GarminOsService.SdlVideoState state) throws RemoteException {
        mBinder.setSdlVideoState(state);
    }

    public void setSdlVideoState(GarminOsService.SdlVideoState state) throws RemoteException {
        mBinder.setSdlVideoState(state);
    }

    /**
     * galbridge.GalService.setActive makes this same setSdlConnected call.
     */
    public void setSdlEnabled(boolean enabled) throws RemoteException {
        mBinder.setSdlConnected(enabled);
    }

    public void setHeadUnitOverrideSpeed(float speed) throws RemoteException {
        mBinder.setOverrideSpeed(speed);
    }

    public void setFuelRange(float range) throws RemoteException {
        mBinder.setFuelRange(range);
    }

    public void setLowFuelWarning(boolean low) throws RemoteException {
        mBinder.setLowFuelWarning(low);
    }

    public int getNavState() throws RemoteException {
        return mBinder.getNavState();
    }

    public boolean isNavigating() throws RemoteException {
        return mBinder.isNavigating();
    }

    public MapPoint getDestinationPoint() throws RemoteException {
        return mBinder.getDestinationPoint();
    }

    /**
     * Sends state to setMapTheme as its theme directory and returns that call's int.
     */
    public int getMapThemeState(String state) throws RemoteException {
        return mBinder.setMapTheme(state);
    }

    public Location getLocation() throws RemoteException {
        return mBinder.getLastLocation();
    }

    public boolean isGpsSimulatorEnabled() throws RemoteException {
        return mBinder.isGpsSimulatorEnabled();
    }

    public void setGpsSimulatorEnabled(boolean enabled) throws RemoteException {
        mBinder.setGpsSimulatorEnabled(enabled);
    }

    public void setValue(String key, String value) throws RemoteException {
        mBinder.notifySettingChange(key, value);
    }

    /**
     * The three iterator methods pass the caller's AsyncResultIterator straight to the binder
     * method of the same name.
     */
    public GalObjectContainer nextResult(AsyncResultIterator iterator) throws RemoteException {
        return mBinder.nextResult(iterator);
    }

    public void finalizeIterator(AsyncResultIterator iterator) throws RemoteException {
        mBinder.finalizeIterator(iterator);
    }

    public void cancelIterator(AsyncResultIterator iterator) throws RemoteException {
        mBinder.cancelIterator(iterator);
    }
}
