/*
 * Lists the map theme states and converts a state query into one, using the service's integer
 * answer as an index into the enum's declaration order.
 */
package garmin;

import android.os.RemoteException;

import com.garmin.android.gal.objs.GarminServiceException;

import gal.GalService;

public abstract class MapThemeStates {

    public static enum MapThemeState {
        MAP_THEME_STATE_DEFAULT,
        MAP_THEME_STATE_REQ,
        MAP_THEME_STATE_LOADING,
        MAP_THEME_STATE_CUSTOM,
        MAP_THEME_STATE_ERR
    }

    public static MapThemeState parseState(String state) throws GarminServiceException {
        try {
            int index = GalService.getService().getMapThemeState(state);
            return MapThemeState.values()[index];
        }
        catch (RemoteException e) {
            throw new GarminServiceException(e);
        } catch (IndexOutOfBoundsException e) {
            throw new GarminServiceException(e);
        }
    }

}
