/*
 * Lists the calls the engine binder answers: creating and releasing maps, attaching and resizing
 * their surfaces, dispatching map commands, queries of location, destination, zoom and navigation
 * state, vehicle and head-unit settings, and stepping through result iterators. Four methods
 * declare RemoteException: attachSurface, resizeSurface, dispatchCommand and releaseMap. None of
 * the others throws a checked exception.
 */
package com.garmin.android.gal.service;

import android.location.Location;
import android.os.RemoteException;
import android.view.Surface;

import com.garmin.android.gal.internal.MapCommand;
import com.garmin.android.gal.objs.GalObjectContainer;
import com.garmin.android.gal.objs.Map;
import com.garmin.android.gal.objs.MapPoint;
import com.garmin.android.gal.objs.MapState;
import com.garmin.android.gal.objs.ResultIterator;
import com.garmin.android.gal.objs.SemiCirclePosition;

/**
 * The calls the engine service answers through its binder.
 */
public interface MapService {
    float getMetersPerPixel(Map map);

    int getZoomLevel(Map map);

    Location getLastLocation();

    MapPoint getDestinationPoint();

    void setOverrideSpeed(float speed);

    void setLowFuelWarning(boolean isLow);

    void setFuelRange(float range);

    void attachSurface(Map map, Surface surface) throws RemoteException;

    void resizeSurface(Map map, Surface surface, int width, int height) throws RemoteException;

    /**
     * gal.GalService.setActive passes its flag through unchanged to a binder method with this
     * name.
     */
    void stopNavigating(boolean enabled);

    void setSdlConnected(boolean connected);

    void setGpsSimulatorEnabled(boolean enabled);

    void importGpxFile(String filePath);

    void showExternalPoi(String poiDescription, SemiCirclePosition position);

    boolean isGpsSimulatorEnabled();

    boolean isNavigatingRouteOrTrack();

    int setMapTheme(String themeDirectory);

    MapCommand dispatchCommand(Map map, MapCommand command) throws RemoteException;

    Map createMap(MapState mapState);

    void releaseMap(Map map) throws RemoteException;

    void setVehicleTypeInfo(String make, String model, String year, String trim);

    int getNavState();

    void notifySettingChange(String setting, String value);

    void setSdlVideoState(GarminOsService.SdlVideoState videoState);

    GalObjectContainer nextResult(ResultIterator iterator);

    void finalizeIterator(ResultIterator iterator);

    void cancelIterator(ResultIterator iterator);

    void setSdlDeviceId(String deviceId);
}
