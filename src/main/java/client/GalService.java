package client;

/**
 * Front end to the engine service for the navigation service.
 */
public class GalService extends binding.GalService {
    private GalService(com.garmin.android.gal.service.GarminOsService.GarminOsBinder binder) {
        super(binder);
    }

    public static GalService getInstance() {
        return new GalService(getBinder());
    }
}
