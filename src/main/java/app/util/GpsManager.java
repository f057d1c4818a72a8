package app.util;

import android.util.Log;

import com.garmin.android.gal.jni.GarminOsLocationManager;

/**
 * Singleton class with handling for the GPS state.
 */
public class GpsManager {
    /**
     * Lazily created by getInstance().
     */
    private static GpsManager instance = null;

    private boolean paused = true;


    /**
     * Prevent instances of the gps manager being created outside the class.
     */
    private GpsManager() {
    }

    /**
     * Provides access to the singleton instance of GpsManager. If one has
     * yet to be created, then it is instantiated.
     *
     * @return GpsManager's singleton
     */
    public static GpsManager getInstance() {
        if (instance == null) {
            instance = new GpsManager();
        }

        return instance;
    }


    /**
     * Method to start GPS if it hasn't yet been started.
     *
     */
    public void checkGpsStartRequired() {
        // acquire() runs at most once per instance, since nothing in this class sets paused back
        // to true.
        if (paused) {
            GarminOsLocationManager.acquire();
            paused = false;
        }
        Log.d("GPSManager", ".checkGPSStartRequired(): mPaused : " + paused);
    }


}
