package galbridge;

import android.os.RemoteException;

/**
 * The head-unit bridge's front end to the engine service: setActive tells it whether a head unit
 * is connected.
 */
public class GalService extends binding.GalService {
    private GalService(com.garmin.android.gal.service.GarminOsService.GarminOsBinder binder) {
        super(binder);
    }

    public static GalService getInstance() {
        return new GalService(getBinder());
    }

    public void setActive(boolean active) throws RemoteException {
        mBinder.setSdlConnected(active);
    }
}
