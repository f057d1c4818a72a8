/*
 * Replaces the engine service's binder with one that records what the app sends, as readable
 * strings in calls. bind() installs the same instance in two places: Robolectric's bindService
 * mapping and binding.GalService. Calls therefore land here whether the app binds the service or
 * asks GalService directly. Only the overridden methods record anything. getDestinationPoint
 * returns centerPoint, which tests fill in before they query.
 */
package com.garmin.android.apps.garminnavi;

import android.app.Application;
import android.content.ComponentName;

import com.garmin.android.gal.objs.Map;
import com.garmin.android.gal.objs.MapPoint;
import com.garmin.android.gal.objs.SemiCirclePosition;
import com.garmin.android.gal.service.GarminOsService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/** The engine service's binder as the app binds it, noting what the app hands to the engine. */
public class RecordingEngine extends GarminOsService.GarminOsBinder {
    /**
     * One entry per engine call, in call order. Tests poll it with isEmpty() and read it with
     * get(0).
     */
    public final List<String> calls = new ArrayList<>();
    /**
     * Mutable and public, so a test can set a name and position after bind() and the provider sees
     * them.
     */
    public MapPoint centerPoint = new MapPoint();

    private RecordingEngine(GarminOsService service) {
        // GarminOsBinder is an inner class, so its constructor needs an enclosing GarminOsService;
        // the qualified super call supplies that instance.
        service.super();
    }

    /** Bound by Android whenever the app binds the engine service. */
    public static RecordingEngine bind() {
        Application app = RuntimeEnvironment.getApplication();
        // The service is only constructed, not created, because it is needed only as the outer
        // instance of the binder.
        RecordingEngine engine = new RecordingEngine(Robolectric.buildService(GarminOsService.class).get());
        // Any bindService for this component now hands back this recorder as the binder.
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GarminOsService.class), engine);
        binding.GalService.setBinder(engine);
        return engine;
    }

    @Override
    public void importGpxFile(String filePath) {
        calls.add("importGpx " + filePath);
    }

    @Override
    public void showExternalPoi(String positionName, SemiCirclePosition position) {
        // A null position gives just the name, e.g. "sendPlace Eiffel Tower". Otherwise latitude
        // and longitude follow after a space and are joined by a comma.
        calls.add("sendPlace " + positionName + (position == null ? "" : " " + position.getLatitude() + "," + position.getLongitude()));
    }

    @Override
    public void notifySettingChange(String source, String extra) {
        calls.add("setValue " + source + "=" + extra);
    }

    @Override
    public void attachSurface(Map map, android.view.Surface surface) {
        calls.add("surface");
    }

    @Override
    public MapPoint getDestinationPoint() {
        // Returns the shared instance rather than a copy, so later edits to centerPoint are
        // visible.
        return centerPoint;
    }
}
