/*
 * Boots the native navigation layer once per process and exposes it to bound clients through a
 * Binder whose methods mostly forward to native calls. onCreate registers two event handlers with
 * GalEventManager, a force-exit receiver, a power and dock receiver and an observer on the auto
 * time zone setting, and then starts native init on a background thread. Native events arrive on
 * mEventMessageHandler. It sets galInitDone, replays a GPX import that was queued before init,
 * pushes the locale and the time zone offset, relays tunnel state and forwards proximity events.
 * The binder and that handler share the sdlConnected, galInitDone and pendingGpxFile fields.
 */
package com.garmin.android.gal.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.location.Location;
import android.os.BatteryManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Surface;

import com.garmin.android.gal.app.NavigationApplication;
import com.garmin.android.gal.internal.MapCommand;
import com.garmin.android.gal.jni.ConnectedServicesManager;
import com.garmin.android.gal.jni.GalEventManager;
import com.garmin.android.gal.objs.Event;
import com.garmin.android.gal.objs.EventHandler;
import com.garmin.android.gal.objs.GalObjectContainer;
import com.garmin.android.gal.objs.GalObjectInterface;
import com.garmin.android.gal.objs.GarminServiceException;
import com.garmin.android.gal.objs.Map;
import com.garmin.android.gal.objs.MapPoint;
import com.garmin.android.gal.objs.MapState;
import com.garmin.android.gal.objs.ResultIterator;
import com.garmin.android.gal.objs.SemiCirclePosition;

import garmin.NavigationControl;
import garmin.ProximityEvents;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class GarminOsService extends Service {
  private static final String LOG_TAG = "GarminOsService";
  /**
   * Static, so the guard in startGarminOs holds across service instances in the process. It is set
   * before the init thread starts and is not reset here, not even in onDestroy.
   */
  private static boolean sGarminOsStarted = false;
  private EventHandler mEventHandler;
  private EventHandler mNavStateEventHandler;
  private TimeZoneSettingObserver mSettingsObserver;
  /**
   * Last seen value of Settings.Global.AUTO_TIME_ZONE. onChange reads the setting again before it
   * tests this field, so the initial 1 only matters for that first comparison.
   */
  private int autoTimeZone = 1;
  /**
   * Built with the no-argument Handler constructor, so it uses the looper of the thread that
   * constructs the service, and events are handled there. The time zone observer also posts its
   * onChange callbacks through this handler.
   */
  private Handler mEventMessageHandler = new Handler() {
    @Override public void handleMessage(Message msg) {
      // msg.what carries the numeric event type, which toEventType converts back. The Event parcel
      // under the "event" key is used only by the proximity cases.
      Event.Type type = GalEventManager.toEventType(msg.what);
      Event event = (Event) msg.getData().getParcelable("event");
      switch (type) {
        case TYPE_GAL_INIT_DONE: {
          galInitDone = true;
          // importGpxFile stores a path here when it is called before init is done. The path is
          // replayed once, and the field is then emptied so it is not imported again. Only one
          // path is held, so the last request made before init wins.
          if (!pendingGpxFile.isEmpty()) {
            nativeImportGpxFileToGarminOs(pendingGpxFile);
            pendingGpxFile = "";
          }
          // Pushes the offset once at init, so the native side gets the device offset even if the
          // auto time zone setting never changes afterwards.
          updateTimeZoneOffset();
          break;
        }
        case TYPE_LCL_INIT_DONE:{
          Log.d(LOG_TAG, "EventManager TYPE_LCL_INIT_DONE !");
          Locale currentLocale = Locale.getDefault();
          // Builds "language_COUNTRY" from the default locale, for example en and US give "en_US"
          // with "US" as the second argument. Language ms and country MY are each replaced first,
          // so ms_MY is sent as "bh_ML" with "ML".
          if (currentLocale.getDisplayLanguage() != null) {
            String localeIso2Language = currentLocale.getLanguage();
            String localeIso2Country = currentLocale.getCountry();
            if (localeIso2Language.equals("ms")) {
              localeIso2Language = "bh";
            }
            if (localeIso2Country.equals("MY")) {
              localeIso2Country = "ML";
            }
            nativeSetLocale(localeIso2Language + "_" + localeIso2Country, localeIso2Country);
          }
          break;
        }
        case TYPE_MMP_IN_TUNNEL:{
          // Entering a tunnel is relayed only while setSdlConnected(true) is in effect. Leaving a
          // tunnel is relayed whatever the flag says.
          if (sdlConnected) {
            nativeSetTunnelState(true);
          }
          break;
        }
        case TYPE_MMP_OUT_TUNNEL:{
          nativeSetTunnelState(false);
          break;
        }
        case TYPE_INIT_SETUP_COMPLETE:
          Log.d(LOG_TAG, "TYPE_INIT_SETUP_COMPLETE");
          SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(GarminOsService.this.getApplicationContext());
          // Marks init as complete in the default shared preferences. The SDL service is started
          // as a foreground service only when both stored flags are true: USB attached and SDL
          // start needed.
          sharedPref.edit().putBoolean("pref_init_complete", true).apply();
          boolean usb_connected = sharedPref.getBoolean("pref_usb_attached", false);
          boolean need_start_sdl_service = sharedPref.getBoolean("pref_need_start_sdl_service", false);
          if (usb_connected && need_start_sdl_service) {
            Intent sdlServiceIntent = new Intent();
            sdlServiceIntent.setComponent(new ComponentName(GarminOsService.this.getPackageName(), "com.garmin.android.apps.garminnavi.sdl.GarminSdlService"));
            GarminOsService.this.startForegroundService(sdlServiceIntent);
          }
          break;
        case TYPE_PROXIMITY_NEW_ALARM:
        case TYPE_PROXIMITY_ALARM_REMOVED:
        case TYPE_PROXIMITY_ALARM_LIST_CLEARED:
        case TYPE_PROXIMITY_NEW_EARLY_SPD_WARNING:
        case TYPE_PROXIMITY_EARLY_SPD_WARNING_REMOVED:
        case TYPE_PROXIMITY_EARLY_SPD_WARNING_LIST_CLEARED:
          // All six proximity alarm and early speed warning types go to ProximityEvents together
          // with the parcelled Event.
          ProximityEvents.handleEvent(GarminOsService.this, event);
          break;
        case TYPE_NAV_RTE_IS_NAVIGATING: {
          broadcastLastMileDestination();
        }
      }
    }
  };
  private boolean galInitDone = false;
  private boolean sdlConnected = false;
  private boolean gpsSimulatorEnabled = false;
  private native void nativeImportGpxFileToGarminOs(String gpxFilename);

  private native void nativeNotifySettingChange(String setting, String value);

  private native void nativeSetOverrideSpeed(float velocity);

  private native void nativeStopNavigating(boolean enabled);

  private native void nativeSetSdlConnected(boolean connected);

  private native void nativeSetGpsSimulatorEnabled(boolean enabled);

  private native void nativeShowExternalPoi(String poiDescription, SemiCirclePosition position);

  private native void nativeSetSdlFuelRange(float range);

  private native void nativeSetSdlVehicleTypeInfo(String make, String model, String year, String trim);

  private native void nativeSetSdlLowFuelWarning(boolean isLow);

  private native void nativeSetSdlVideoState(int state);

  private native void nativeSetSdlDeviceId(String galId);

  private native void nativeSetTunnelState(boolean inTunnel);

  private native Location nativeGetCurrentPosition();

  private native int nativeGetNavState();

  private native boolean nativeGetTrackNavState();

  private native int nativeSetTheme(String themeDirectory);

  private native void nativeSetLocale(String name, String iso2Country);

  private native MapPoint nativeGetDestinationPoint();

  public native float nativeGetMapMetersPerPixel(Map map);

  public native int nativeGetMapZoom(Map map);

  public static enum SdlVideoState {
    STATE_STOPPED,
    STATE_STARTED
  }

  public native Map nativeMapManagerCreateMap(MapState state);

  public native void nativeMapSurfaceCreated(Map map, Surface surface);

  public native void nativeMapSurfaceDestroyed(Map map);

  public native void nativeMapSurfaceChanged(Map map, Surface surface, int width, int height);

  public native MapCommand nativeMapExecuteCommand(Map map, MapCommand command);

  /**
   * Sends the LAST_MILE_DESTINATION broadcast through the application context, and only when
   * NavigationControl reports a destination with a valid position. A GarminServiceException is
   * printed and swallowed, so no broadcast is sent in that case.
   */
  private static void broadcastLastMileDestination() {
    try {
      if (NavigationControl.getDestinationPoint().hasValidPosition()) {
        Intent intent = new Intent("LAST_MILE_DESTINATION");
        getAppContext().sendBroadcast(intent);
      }
    } catch (GarminServiceException e) {
      e.printStackTrace();
    }
  }

  private void stopNavigationService() {
    NavigationService.stopService(getAppContext());
  }

  /**
   * Uses the default zone's offset at the current instant, so daylight saving is included, and
   * converts milliseconds to seconds. For example, UTC+5:30 gives 19800000 ms, which becomes
   * 19800.
   */
  private void updateTimeZoneOffset() {
    TimeZone device_tz = TimeZone.getDefault();
    Date now = new Date();
    int time_ofst_secs = device_tz.getOffset(now.getTime()) / 1000;
    nativeSetTimeZoneOfst(time_ofst_secs);
  }

  /**
   * Ends this app's own process when it receives a broadcast. onCreate registers it for the
   * force-exit action as RECEIVER_NOT_EXPORTED, so it does not receive broadcasts from other apps.
   */
  private class ProcessKillReceiver extends BroadcastReceiver {
    @Override public void onReceive(Context context, Intent intent) {
      android.os.Process.killProcess(android.os.Process.myPid());
    }
  }

  private native void nativeSetTimeZoneOfst(int time_zone_ofst);

  private class TimeZoneSettingObserver extends ContentObserver {
    public TimeZoneSettingObserver(Handler handler) {
      super(handler);
    }

    void register() {
      ContentResolver resolver = GarminOsService.getAppContext().getContentResolver();
      // notifyForDescendants is false, so only the AUTO_TIME_ZONE URI itself triggers onChange.
      resolver.registerContentObserver(Settings.Global.getUriFor(Settings.Global.AUTO_TIME_ZONE), false, this);
    }

    void unregister() {
      ContentResolver resolver = GarminOsService.getAppContext().getContentResolver();
      resolver.unregisterContentObserver(this);
    }

    @Override
    public void onChange(boolean selfChange) {
      // Reads the setting, treating a missing value as 0. The offset is sent again only while
      // automatic time zone is on (value above 0); when it is off, changes are ignored.
      ContentResolver resolver = GarminOsService.getAppContext().getContentResolver();
      // if auto-time-zone changed
      if (autoTimeZone != Settings.Global.getInt(resolver, Settings.Global.AUTO_TIME_ZONE, 0)) {
        autoTimeZone = Settings.Global.getInt(resolver, Settings.Global.AUTO_TIME_ZONE, 0);
      }
      if (autoTimeZone > 0) {
        updateTimeZoneOffset();
      }
    }
  }

  private class ExternalPowerReceiver extends BroadcastReceiver {

    private PowerManager.WakeLock wakeLock;

    /**
     * Calling registerReceiver with a null receiver returns the last sticky dock and battery
     * intents without registering anything. Any dock state other than undocked counts as mounted,
     * and only AC power counts as external; USB does not. Any existing lock is released before a
     * new one is acquired, so this receiver holds at most one lock.
     */
    private void updateWakeLock() {
      boolean mountedOnCar = false;
      IntentFilter dockState = new IntentFilter(Intent.ACTION_DOCK_EVENT);
      Intent dockStatus = registerReceiver(null, dockState);
      int dockMode = Intent.EXTRA_DOCK_STATE_UNDOCKED;
      boolean needExternal = false;
      if (dockStatus != null) {
        dockMode = dockStatus.getIntExtra(Intent.EXTRA_DOCK_STATE,
            Intent.EXTRA_DOCK_STATE_UNDOCKED);
      }

      if (dockMode != Intent.EXTRA_DOCK_STATE_UNDOCKED) {
        mountedOnCar = true;
      }

      IntentFilter batteryState = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
      // EXTRA_PLUGGED defaults to -1 when it is absent, which never equals BATTERY_PLUGGED_AC.
      int pluggedState = registerReceiver(null, batteryState).getIntExtra(
          BatteryManager.EXTRA_PLUGGED, -1);
      if (pluggedState == BatteryManager.BATTERY_PLUGGED_AC) {
        needExternal = true;
      }

      // hold a wake lock while docked and on AC power, release it otherwise.
      if (mountedOnCar && needExternal) {
        if (wakeLock != null) {
          wakeLock.release();
          wakeLock = null;
        }
        wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(
            PowerManager.FULL_WAKE_LOCK, "MountExternalPower");
        wakeLock.acquire();
      } else if (wakeLock != null) {
        wakeLock.release();
        wakeLock = null;
      }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      updateWakeLock();
    }
  }

  private final GarminOsBinder binder = new GarminOsBinder();
  private ProcessKillReceiver processKiller = new ProcessKillReceiver();

  private ExternalPowerReceiver powerReceiver = new ExternalPowerReceiver();

  private String pendingGpxFile = "";

  public static Context getAppContext() {
    return NavigationApplication.getAppContext();
  }

  /**
   * Synchronized, with a static flag, so only the first call in the process starts init; later
   * calls only log a warning. ConnectedServicesManager.init runs before OSNative.init on a new
   * thread, so onCreate returns without waiting for them.
   */
  public synchronized void startGarminOs() {
    if (!sGarminOsStarted) {
      Log.d(LOG_TAG, "startGarminOs() - !sGarminOsStarted");
      sGarminOsStarted = true;
      new Thread(new Runnable() {
        @Override
        public void run() {
          Log.d(LOG_TAG, "Starting Garmin Navigation");
          ConnectedServicesManager.init(getAppContext());
          OSNative.init();
        }
      }).start();
    } else {
      Log.w(LOG_TAG, "Ignoring Garmin Navigation init. It has already started");
    }
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // START_STICKY asks the system to recreate the service after the process is killed; the start
    // intent itself is not used.
    return START_STICKY;
  }

  @Override
  public IBinder onBind(Intent intent) {
    // Every client gets the same binder instance.
    return binder;
  }

  @Override
  public void onCreate() {
    // Set up a handler for events received from GalEventManager.
    List<Event.Type> types = new ArrayList<Event.Type>(5);
    types.add(Event.Type.TYPE_GAL_INIT_DONE);
    types.add(Event.Type.TYPE_LCL_INIT_DONE);
    types.add(Event.Type.TYPE_MMP_IN_TUNNEL);
    types.add(Event.Type.TYPE_MMP_OUT_TUNNEL);
    types.add(Event.Type.TYPE_INIT_SETUP_COMPLETE);
    types.add(Event.Type.TYPE_NAV_RTE_IS_NAVIGATING);
    types.add(Event.Type.TYPE_PROXIMITY_NEW_ALARM);
    types.add(Event.Type.TYPE_PROXIMITY_ALARM_REMOVED);
    types.add(Event.Type.TYPE_PROXIMITY_ALARM_LIST_CLEARED);
    types.add(Event.Type.TYPE_PROXIMITY_NEW_EARLY_SPD_WARNING);
    types.add(Event.Type.TYPE_PROXIMITY_EARLY_SPD_WARNING_REMOVED);
    types.add(Event.Type.TYPE_PROXIMITY_EARLY_SPD_WARNING_LIST_CLEARED);
    mEventHandler = new EventHandler(mEventMessageHandler, types);
    GalEventManager.registerHandler(mEventHandler);
    // TYPE_NAV_STATE_CHANGE and TYPE_GAL_INIT_DONE are also routed to NavigationService's static
    // handler, which starts or stops that service according to the nav state.
    mNavStateEventHandler = new EventHandler(NavigationService.navStateHandler,
        Arrays.asList(Event.Type.TYPE_NAV_STATE_CHANGE, Event.Type.TYPE_GAL_INIT_DONE));
    GalEventManager.registerHandler(mNavStateEventHandler);
    // The force-exit receiver is registered as RECEIVER_NOT_EXPORTED; the power and dock receiver
    // is registered without flags.
    registerReceiver(processKiller, new IntentFilter("com.garmin.android.forceexit"), Context.RECEIVER_NOT_EXPORTED);
    IntentFilter powerFilter = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
    powerFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
    powerFilter.addAction(Intent.ACTION_DOCK_EVENT);
    registerReceiver(powerReceiver, powerFilter);
    mSettingsObserver = new TimeZoneSettingObserver(mEventMessageHandler);
    mSettingsObserver.register();
    // Called last, after every handler, receiver and observer above is registered.
    startGarminOs();
  }

  @Override
  public void onDestroy() {
    // Undoes the registrations made in onCreate. It neither stops the native layer nor clears
    // sGarminOsStarted, so a recreated service in the same process does not start init again.
    GalEventManager.unregisterHandler(mEventHandler);
    GalEventManager.unregisterHandler(mNavStateEventHandler);
    unregisterReceiver(processKiller);
    unregisterReceiver(powerReceiver);
    if (mSettingsObserver != null) {
      mSettingsObserver.unregister();
    }
  }

  /**
   * Binder handed to bound clients and used as the MapService interface. The methods have no
   * synchronization of their own and mostly pass straight to native calls.
   */
  public class GarminOsBinder extends Binder implements MapService {

    @Override
    public float getMetersPerPixel(Map map) {
      return nativeGetMapMetersPerPixel(map);
    }

    @Override
    public int getZoomLevel(Map map) {
      return nativeGetMapZoom(map);
    }

    @Override
    public Location getLastLocation() {
      return nativeGetCurrentPosition();
    }

    @Override
    public MapPoint getDestinationPoint() {
      return nativeGetDestinationPoint();
    }

    @Override
    public void setOverrideSpeed(final float speed) {
      nativeSetOverrideSpeed(speed);
    }

    @Override
    public void setLowFuelWarning(final boolean isLow) {
      nativeSetSdlLowFuelWarning(isLow);
    }

    @Override
    public void setFuelRange(final float range) {
      nativeSetSdlFuelRange(range);
    }

    @Override
    public void attachSurface(Map map, Surface surface) {
      nativeMapSurfaceCreated(map, surface);
    }

    @Override
    public void resizeSurface(Map map, Surface surface, int width, int height) {
      nativeMapSurfaceChanged(map, surface, width, height);
    }

    @Override
    public void stopNavigating(boolean enabled) {
      // Stops navigation on the native side first, then stops NavigationService.
      nativeStopNavigating(enabled);
      stopNavigationService();
    }

    @Override
    public void setSdlConnected(boolean connected) {
      // Updates the flag that gates the tunnel-entry relay in the event handler, in addition to
      // telling the native side.
      sdlConnected = connected;
      nativeSetSdlConnected(connected);
    }

    @Override
    public void setGpsSimulatorEnabled(boolean enabled) {
      nativeSetGpsSimulatorEnabled(enabled);
      // The value is cached after the native call, and isGpsSimulatorEnabled returns this cache
      // without asking the native side.
      gpsSimulatorEnabled = enabled;
    }

    @Override
    public void importGpxFile(String filePath) {
      // Before TYPE_GAL_INIT_DONE has been handled, the path is only stored and is imported by
      // that event's case. A second call made before init replaces the first path.
      if (galInitDone) {
        nativeImportGpxFileToGarminOs(filePath);
      } else {
        pendingGpxFile = filePath;
      }
    }

    @Override
    public void showExternalPoi(String poiDescription, SemiCirclePosition position) {
      nativeShowExternalPoi(poiDescription, position);
    }

    @Override
    public boolean isGpsSimulatorEnabled() {
      return gpsSimulatorEnabled;
    }

    @Override
    public boolean isNavigatingRouteOrTrack() {
      return isNavigating() || isTrackNavigating();
    }

    public boolean isNavigating() {
      // Compares the native int with NavigationState ordinals. Either the navigating state or the
      // activating state counts as navigating.
      int navState = nativeGetNavState();
      return navState == NavigationControl.NavigationState.STATE_NAVIGATING.ordinal()
          || navState == NavigationControl.NavigationState.STATE_ACTIVATING.ordinal();
    }

    public boolean isTrackNavigating() {
      return nativeGetTrackNavState();
    }

    @Override
    public int setMapTheme(String themeDirectory) {
      return nativeSetTheme(themeDirectory);
    }

    @Override
    public MapCommand dispatchCommand(Map map, MapCommand command) {
      return nativeMapExecuteCommand(map, command);
    }

    @Override
    public Map createMap(MapState mapState) {
      return nativeMapManagerCreateMap(mapState);
    }

    @Override
    public void releaseMap(Map map) {
      // Releasing a map only sends the surface-destroyed call for it.
      nativeMapSurfaceDestroyed(map);
    }

    @Override
    public void setVehicleTypeInfo(String make, String model, String year, String trim) {
      nativeSetSdlVehicleTypeInfo(make, model, year, trim);
    }

    @Override
    public int getNavState() {
      return nativeGetNavState();
    }

    @Override
    public void notifySettingChange(String setting, String value) {
      nativeNotifySettingChange(setting, value);
    }

    @Override
    public void setSdlVideoState(SdlVideoState videoState) {
      // Sends the enum ordinal: STATE_STOPPED is 0 and STATE_STARTED is 1.
      nativeSetSdlVideoState(videoState.ordinal());
    }

    @Override
    public GalObjectContainer nextResult(ResultIterator iterator) {
      // Wraps the next result in a new container each call, casting it to GalObjectInterface.
      GalObjectContainer container = new GalObjectContainer();
      container.setGalObject((GalObjectInterface) iterator.next());
      return container;
    }

    @Override
    public void finalizeIterator(ResultIterator iterator) {
      iterator.nativeFinalize();
    }

    @Override
    public void cancelIterator(ResultIterator iterator) {
      iterator.cancel();
    }

    @Override
    public void setSdlDeviceId(String deviceId) {
      nativeSetSdlDeviceId(deviceId);
    }
  }
}
