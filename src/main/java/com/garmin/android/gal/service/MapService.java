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

    MapPoint getCenterPoint();

    void setHeading(float velocity);

    void setBrowsing(boolean browsing);

    void setZoomScale(float scale);

    void attachSurface(Map map, Surface surface) throws RemoteException;

    void resizeSurface(Map map, Surface surface, int width, int height) throws RemoteException;

    void setDetailMode(boolean detail);

    void setOverlayVisible(boolean visible);

    void setTracking(boolean tracking);

    void setMapPath(String filePath);

    void setNamedPosition(String positionName, SemiCirclePosition position);

    boolean isMapAvailable();

    boolean isPowered();

    int getMapIdByName(String mapName);

    MapCommand dispatchCommand(Map map, MapCommand command) throws RemoteException;

    Map createMap(MapState mapState);

    void releaseMap(Map map) throws RemoteException;

    void addFileEntry(String make, String model, String year, String trim);

    int getRotation();

    void addMapSource(String source, String extra);

    void registerListener(GarminOsService.SdlVideoState videoState);

    GalObjectContainer wrapResults(ResultIterator iterator);

    void advanceResults(ResultIterator iterator);

    void releaseResults(ResultIterator iterator);

    void removeMap(String assignedId);
}
