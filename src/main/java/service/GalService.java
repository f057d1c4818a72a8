package service;

import com.garmin.android.gal.service.MapService;

/**
 * Front end to the engine service for maps, result iterators, location and settings.
 */
public class GalService extends binding.GalService {
    private GalService(com.garmin.android.gal.service.GarminOsService.GarminOsBinder binder) {
        super(binder);
    }

    public static GalService getInstance() {
        return new GalService(getBinder());
    }

    public static MapService getService() {
        return getBinder();
    }
}
