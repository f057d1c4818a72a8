/*
 * Creates a map object from a given state by delegating to the shared service, logging each call
 * under TAG.
 */
package garmin;

import com.garmin.android.gal.objs.Map;
import com.garmin.android.gal.objs.MapState;

import gal.parcel.DebugLog;

import gal.GalService;

public abstract class MapFactory {
    private static final String TAG = "a";

    public static Map createMap(MapState state) {
        DebugLog.debug(TAG, "createMap");
        return GalService.getService().createMap(state);
    }
}
