/*
 * Keeps one process-wide location source and forwards fixes and satellite status to native code.
 * acquire() counts a registration and, while the state from refreshEnabledState() is off, starts
 * either a Play Services fused client or the platform LocationManager. The fused client connects
 * asynchronously and finishes in onConnected(); onConnectionFailed() falls back to the platform
 * path. While that state is on, live listeners are removed and a handler message repeats every
 * second to pull fixes from GalService instead. lastLocation, lastFixTime and movingStraight are
 * written by listener callbacks, the handler thread and the register paths alike.
 */
package com.garmin.android.gal.jni;

import android.content.Context;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import com.garmin.android.gal.app.NavigationApplication;
import com.garmin.android.gal.objs.GarminServiceException;
import com.garmin.android.gal.service.OSNative;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

import listener.Listeners;
import service.GalService;

import java.util.LinkedList;
import java.util.ListIterator;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Handler.Callback serves the one-second poll message on the private handler thread, and the two
 * GoogleApiClient interfaces receive the outcome of connect() started in
 * registerLocationListener().
 */
public class GarminOsLocationManager implements Handler.Callback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{

    private static final String TAG = GarminOsLocationManager.class.getSimpleName();

    /**
     * Empty marker type passed first to dispatchToListeners(); each dispatch method supplies a
     * fresh anonymous instance.
     */
    private interface ProviderEventTarget {

    }

    /**
     * Created lazily by getInstance(); callbacks reach the manager through it rather than through
     * an outer reference.
     */
    private static GarminOsLocationManager instance = null;

    /**
     * Routes platform listener callbacks through getInstance(), so each fix passes the
     * enabled-state check in onLocationReceived() before it is stored.
     */
    private final class LocationListenerAdapter implements LocationListener {
        public void onLocationChanged(Location location) {
            GarminOsLocationManager.getInstance().onLocationReceived(location);
        }

        public void onProviderDisabled(String provider) {
            GarminOsLocationManager.getInstance().dispatchProviderDisabled(provider);
        }

        public void onProviderEnabled(String provider) {
            GarminOsLocationManager.getInstance().dispatchProviderEnabled(provider);
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
            GarminOsLocationManager.getInstance().dispatchStatusChanged(provider, status, extras);
        }
    }

    /**
     * mHandler must exist before refreshEnabledState() runs, because a change to the enabled state
     * sends or removes the poll message on it. The handler thread also runs the posted GNSS and
     * platform registrations, so their callbacks arrive off the main thread.
     */
    private GarminOsLocationManager()
    {
        final HandlerThread handlerThread = new HandlerThread("LocationHandler");
        handlerThread.start();
        final Looper looper = handlerThread.getLooper();
        mHandler = new Handler(looper, this);
        refreshEnabledState();
    }

    private native void onLocationChanged(final Location location);

    /**
     * Parallel arrays; only indices below satelliteCount carry data.
     */
    private native void onGpsStatusChanged(int satelliteCount, int[] prns, float[] snrs, float[] elevations,float[] azimuths, int[] ephemericsMask);

    private GnssStatus.Callback gnssStatusCallback = new GnssStatus.Callback(){
        public void onFirstFix(int ttffMillis) {
            Log.v(TAG,"on first fix: "+ttffMillis);
        }
        // The first status marks satelliteReceived and cancels the pending retry. Arrays are
        // always 255 long, so with 8 satellites indices 0 to 7 are filled and the rest stay zero;
        // ephemeris availability is passed as 1 or 0.
        public void onSatelliteStatusChanged(GnssStatus status) {
            Log.v(TAG,"onSatelliteStatusChanged: "+status.getSatelliteCount());
            satelliteReceived = true;
            mHandler.removeCallbacks(satelliteCheckRunnable);
            int prns[] = new int[255];
            float snrs[] = new float[255];
            float elevations[] = new float[255];
            float azimuths[] = new float[255];
            int ephemeris[] = new int[255];
            final int satelliteCount = status.getSatelliteCount();
            for(int i=0; i<satelliteCount; i++){
                snrs[i] = status.getCn0DbHz(i);
                elevations[i] = status.getElevationDegrees(i);
                azimuths[i] = status.getAzimuthDegrees(i);
                prns[i] = status.getSvid(i);
                ephemeris[i] = status.hasEphemerisData(i)? 1 : 0;
            }
            getInstance().onGpsStatusChanged(satelliteCount,prns,snrs,elevations,azimuths,ephemeris);
        }
        public void onStarted() {
            Log.v(TAG,"on GNSS started");
        }
        public void onStopped() {
            Log.v(TAG,"on GNSS ended");
        }
    };

    /**
     * Volatile because listener callbacks, the handler thread and onConnected() all replace it.
     */
    private volatile Location lastLocation;
    private long lastFixTime;
    private volatile boolean movingStraight;
    private boolean locationRequested = false;
    private boolean lastEnabledState = false;
    private volatile boolean overrideEnabled = false;
    private volatile boolean delivering = false;
    private Handler mHandler;
    private boolean usingFusedProvider = false;
    /**
     * Only ever set to true, so once any status has arrived, later satellite checks end on their
     * first run.
     */
    private boolean satelliteReceived = false;
    /**
     * Runs 30 s after registration; while no status has arrived it re-registers the GNSS callback
     * and re-checks every 30 s, until a status arrives or unregisterListeners() removes it.
     */
    Runnable satelliteCheckRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG,"checkSatelliteCallback: "+satelliteReceived);
            if(!satelliteReceived)
            {
                LocationManager locationManager = (LocationManager) NavigationApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE);
                locationManager.unregisterGnssStatusCallback(gnssStatusCallback);
                locationManager.registerGnssStatusCallback(gnssStatusCallback);
                //check every 30 sec until we receive valid callback
                mHandler.postDelayed(this, 30000);
            }
        }
    };

    private GoogleApiClient googleApiClient;
    private FusedLocationProviderClient fusedLocationClient;

    private LocationCallback fusedLocationCallback = new LocationCallback() {
        public void onLocationResult(final LocationResult locationResult) {
            // Fixes without accuracy are skipped and the first with accuracy under 365.76 m is
            // delivered, ending the batch. With accuracies 500, 20 and 10 m only the 20 m fix is
            // forwarded.
            for (final Location location : locationResult.getLocations()) {
                if(!location.hasAccuracy()){
                    Log.d(TAG,"location.getAccuracy(): None");
                    continue;
                }
                final float accuracy = location.getAccuracy();
                Log.d(TAG,"location.getAccuracy():"+accuracy);
                if(location.hasSpeed()){
                    Log.d(TAG,"location.getSpeed():" +location.getSpeed());
                }
                // 1200 feet in meters
                if (accuracy<365.76f){
                    getInstance().onLocationReceived(location);
                    break;
                }
            }
        }
    };

    /**
     * Raised by acquire(); refreshEnabledState() only compares it with zero when deciding whether
     * to re-register as the state turns off.
     */
    private AtomicInteger registrationCount = new AtomicInteger(0);
    private final LocationListenerAdapter locationListener = new LocationListenerAdapter();

    @Deprecated
    public static void registerListener() {
    }

    public static void unregisterListener() {
    }

    /**
     * Moving straight means faster than 2.2352 m/s (5 mph) with a bearing change under 30 degrees
     * since the previous fix, taken across north (359 to 1 is 2 degrees). Either fix being null
     * gives false.
     */
    private boolean isMovingStraight(final Location prevLocation, final Location currentLocation) {
        // Bearing example: 350 and 10 give (350 - 10 + 540) % 360 - 180 = -20, absolute 20, under
        // 30, so a speed above 2.2352 m/s counts as straight.
        return prevLocation != null
                && currentLocation != null
                && currentLocation.getSpeed() > 2.2352f // 5
                // mph
                && Math.abs((prevLocation.getBearing()
                - currentLocation.getBearing() + 540f) % 360f - 180f) < 30.0;
    }

    /**
     * Zero interval and displacement ask for fixes as often as the provider gives them.
     * fusedLocationClient must already be set by onConnected().
     */
    public void requestFusedUpdates() {
        final LocationRequest locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setSmallestDisplacement(0)
                .setInterval(0)
                .setFastestInterval(0);

        fusedLocationClient.requestLocationUpdates(locationRequest,
                fusedLocationCallback,null);
    }

    /**
     * The same callback object identifies the request to remove.
     */
    private void stopFusedUpdates() {
        fusedLocationClient.removeLocationUpdates(fusedLocationCallback);
    }

    static String getTag() {
        return TAG;
    }

    /**
     * Reads the simulator flag from GalService, treating any exception as off. overrideEnabled
     * forces the result on and switches the service flag off. Only a change acts: turning on
     * removes live listeners and starts the poll after 1 s; turning off re-registers when any
     * registration exists and cancels the poll.
     */
    private boolean refreshEnabledState() {
        boolean enabled = false;
        try {
            enabled = GalService.getInstance().isGpsSimulatorEnabled();
        } catch (final Exception e) {
        }
        if (overrideEnabled) {
            if (enabled) {
                try {
                    GalService.getInstance().setGpsSimulatorEnabled(false);
                } catch (final Exception e) {
                }
            }
            enabled = true;
        }
        if (enabled != lastEnabledState) {
            if (enabled) {
                unregisterListeners();
                final Message message = Message.obtain();
                message.what = 1;
                mHandler.sendMessageDelayed(message, 1000L);
            } else {
                if (registrationCount.get() != 0) {
                   registerLocationListener(GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(NavigationApplication.getAppContext())==ConnectionResult.SUCCESS);
                }
                mHandler.removeMessages(1);
            }
            this.lastEnabledState = enabled;
        }
        return enabled;
    }

    private native void pushLastKnownLocation(final Location location);

    /**
     * Registers only while the enabled state is off; repeat calls are absorbed by the guard in
     * registerLocationListener().
     */
    private void incrementRegistration() {
        this.registrationCount.incrementAndGet();
        if (!lastEnabledState) {
            registerLocationListener(GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(NavigationApplication.getAppContext())==ConnectionResult.SUCCESS);
        }
    }

    /**
     * Accessed only while holding its own monitor in dispatchToListeners().
     */
    private LinkedList pendingListeners = new LinkedList();

    private void dispatchToListeners(final ProviderEventTarget target, final Object event) {
        synchronized (this.pendingListeners) {
            final ListIterator iterator = this.pendingListeners.listIterator();
            if (iterator.hasNext()) {
                Listeners.check(iterator.next());
                throw null;
            }
        }
    }

    private void dispatchProviderDisabled(final String providerName) {
        dispatchToListeners(new ProviderEventTarget() {}, providerName);
    }

    private void dispatchProviderEnabled(final String providerName) {
        dispatchToListeners(new ProviderEventTarget() {}, providerName);
    }

    private void dispatchStatusChanged(final String providerName, final int status, final Bundle extras) {
        // Status events pack provider, status and extras into one Object[] because
        // dispatchToListeners() takes a single event value.
        dispatchToListeners(new ProviderEventTarget() {}, new Object[]{providerName, status, extras});
    }

    /**
     * locationRequested makes repeat calls no-ops once updates are running. The Play Services path
     * sets it only later, in onConnected(), so a client still connecting also makes them no-ops.
     */
    private void registerLocationListener(boolean useGoogleApi) {
        Log.d(TAG,"ensureListenerRegistered-> useGoogleApi:"+useGoogleApi);
        // Set before the guard, so even a call that registers nothing marks the service enabled.
        NavigationApplication.setLocationServiceEnabled(true);
        if (!locationRequested && (googleApiClient == null || !googleApiClient.isConnecting())) {
            final LocationManager locationManager = (LocationManager) NavigationApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE);
            // registerGnssStatusCallback() delivers on the calling thread's looper, so posting it
            // makes status callbacks arrive on the handler thread.
            mHandler.post(new Runnable(){public void run(){
                locationManager.registerGnssStatusCallback(gnssStatusCallback);};});
            mHandler.postDelayed(satelliteCheckRunnable,30000);
            if (useGoogleApi){
                // This branch returns without setting locationRequested; onConnected() or
                // onConnectionFailed() completes the registration.
                googleApiClient = new GoogleApiClient.Builder(NavigationApplication.getAppContext())
                        .addApi(LocationServices.API)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this).build();
                googleApiClient.connect();
            }
            else {
                final Location gpsLocation = locationManager.getLastKnownLocation("gps");
                final Location networkLocation = locationManager.getLastKnownLocation("network");

                Location prevLocation = lastLocation;
                // GPS wins unless the network fix is more than ten minutes newer: GPS at t against
                // network at t+5 min keeps GPS, while network at t+11 min wins. With both null,
                // lastLocation keeps its previous value.
                if(gpsLocation!=null && networkLocation!=null) {
                    long gpsLocationTime = gpsLocation.getTime() + 10 * 60 * 1000;
                    long networkLocationTime = networkLocation.getTime();
                    if (gpsLocationTime > networkLocationTime) {
                        lastLocation = gpsLocation;
                    } else {
                        lastLocation = networkLocation;
                    }
                } else {
                    if (gpsLocation != null) {
                        lastLocation = gpsLocation;
                    } else if (networkLocation != null) {
                        lastLocation = networkLocation;
                    }
                }
                this.movingStraight = isMovingStraight(prevLocation, lastLocation);
                if (lastLocation != null) {
                    this.lastFixTime = SystemClock.elapsedRealtime();
                    pushLastKnownLocation(lastLocation);
                }
                mHandler.post(new Runnable(){public void run(){
                    // Posted so updates are delivered on the handler thread's looper.
                    locationManager.requestLocationUpdates("gps",0,0F,locationListener);
                }});
                this.usingFusedProvider = false;
                locationRequested = true;
                notifyServiceEnabled();
            }
        }
    }

    /**
     * Removes whichever source is active, chosen by usingFusedProvider, or cancels a Play Services
     * connection still in progress. It also always clears the service-enabled flag on the
     * application and stops the satellite check.
     */
    private void unregisterListeners() {
        NavigationApplication.setLocationServiceEnabled(false);
        mHandler.removeCallbacks(satelliteCheckRunnable);
        // locationRequested goes back to false, so the next registerLocationListener() call passes
        // its guard again.
        if (locationRequested) {
            final LocationManager locationManager = (LocationManager) NavigationApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE);
            locationManager.unregisterGnssStatusCallback(gnssStatusCallback);

            if (usingFusedProvider){
                stopFusedUpdates();
                if(googleApiClient!=null){
                    googleApiClient.disconnect();
                }
            }
            else{
                locationManager.removeUpdates(this.locationListener);
            }
            locationRequested = false;
        } else if (googleApiClient != null && googleApiClient.isConnecting()) {
            googleApiClient.disconnect();
            ((LocationManager) NavigationApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE)).unregisterGnssStatusCallback(gnssStatusCallback);
        }
    }

    public static GarminOsLocationManager getInstance() {
        if (instance == null) {
            instance = new GarminOsLocationManager();
        }
        return instance;
    }

    private void notifyServiceEnabled() {
        if (NavigationApplication.isGarminOsAvailable()) {
            OSNative.notifyLocationServiceEnabled();
        }
    }

    /**
     * Entry point for callers that need location; every call raises the registration count.
     */
    public static void acquire() {
        getInstance().incrementRegistration();
    }

    /**
     * While the enabled state is on, platform and fused fixes are dropped so only polled fixes are
     * stored; each fix also re-evaluates that state.
     */
    private void onLocationReceived(final Location location) {
        if (refreshEnabledState()) {
            return;
        }
        updateLocation(location);
    }

    /**
     * The previous fix is read before being overwritten so movingStraight compares consecutive
     * fixes; lastFixTime uses the monotonic elapsed clock, not the fix's own time.
     */
    public void updateLocation(final Location location) {
        final Location lastLocation = this.lastLocation;
        this.lastLocation = location;
        this.lastFixTime = SystemClock.elapsedRealtime();
        this.movingStraight = this.isMovingStraight(lastLocation, this.lastLocation);
        if (NavigationApplication.isGarminOsAvailable()) {
            onLocationChanged(location);
        }
    }

    /**
     * Poll tick for message 1. It refreshes state and, when enabled without override, pulls a fix
     * from the service. Service errors are swallowed and the tick still reschedules. Each tick
     * reposts itself after 1 s while the enabled state stays on, so the loop stops once
     * refreshEnabledState() sees it off.
     */
    public boolean handleMessage(final Message message) {
        if (message.what == 1) {
            if (refreshEnabledState()) {
                if (!overrideEnabled) {
                    if (NavigationApplication.isGarminOsAvailable()) {
                        Location location = null;
                        try {
                            location=GalService.getInstance().getLocation();
                        }
                        catch (RemoteException e){}
                        catch (GarminServiceException e){}
                        // A missing fix or one at exactly 0,0 is ignored. A kept fix gets the
                        // current wall-clock time and, unlike updateLocation(), is stored without
                        // calling native onLocationChanged().
                        if (location == null || (location.getLatitude() == 0.0 && location.getLongitude() == 0.0)) {
                        } else {
                            location.setTime(System.currentTimeMillis());
                            Location previousLocation = this.lastLocation;
                            this.lastLocation = location;
                            this.lastFixTime = SystemClock.elapsedRealtime();
                            this.movingStraight = this.isMovingStraight(previousLocation, this.lastLocation);
                        }
                    }
                }
            }
            // lastEnabledState was just updated by refreshEnabledState(), so the loop ends on the
            // first tick after the state turns off.
            if (lastEnabledState) {
                final Message nextPoll = Message.obtain();
                nextPoll.what = 1;
                mHandler.sendMessageDelayed(nextPoll, 1000L);
            }
        }
        return true;
    }


    @Override
    public void onConnected(Bundle bundle) {
        Log.d(TAG,"GoogleApiClient Connected !");
        // The client exists only from here on, which is why requestFusedUpdates() and
        // stopFusedUpdates() depend on a completed connection. The last known fix arrives
        // asynchronously and is stored and pushed only when non-null.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(NavigationApplication.getAppContext());
        fusedLocationClient.getLastLocation()
                .addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if(location != null) {
                            lastLocation = location;
                            pushLastKnownLocation(lastLocation);
                        }
                    }
                });
        requestFusedUpdates();

        // Marks the fused branch so unregisterListeners() stops fused updates and disconnects
        // instead of removing the platform listener.
        usingFusedProvider = true;
        locationRequested = true;
        notifyServiceEnabled();
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.d(TAG,"GoogleApiClient Connection Suspended !");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d(TAG,"GoogleApiClient Connection Failed !");
        // The failed client is no longer connecting and locationRequested is still false, so the
        // guard passes and the platform path starts.
        registerLocationListener(false);
    }
}
