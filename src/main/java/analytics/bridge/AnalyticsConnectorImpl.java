package analytics.bridge;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.firebase.DataCollectionDefaultChange;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.connector.internal.zzc;
import com.google.firebase.analytics.connector.internal.zze;
import com.google.firebase.analytics.connector.internal.zzg;
import com.google.firebase.events.Subscriber;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide singleton built lazily by getInstance. It forwards validated events to the
 * measurement SDK and keeps at most one listener per origin.
 */
public class AnalyticsConnectorImpl implements AnalyticsConnector {
  private static volatile AnalyticsConnector instance;

  /**
   * The registered listeners for events sent from the Firebase Analytics SDK. The key is the origin
   * of the event.
   *
   * <p>This map is thread safe.
   */
  final Map listeners;

  /**
   * The native Firebase Analytics SDK. Events logged to the AnalyticsConnector will be forwarded
   * along to this.
   */
  final AppMeasurementSdk measurementSdk;

  AnalyticsConnectorImpl(AppMeasurementSdk appMeasurement) {
    Preconditions.checkNotNull(appMeasurement);
    this.measurementSdk = appMeasurement;
    listeners = new ConcurrentHashMap<>();
  }

  /**
   * Double-checked locking on the class. The volatile field makes the fully built instance visible
   * to threads that skip the lock.
   */
  public static AnalyticsConnector getInstance(
      FirebaseApp firebaseApp, Context context, Subscriber subscriber) {
    Preconditions.checkNotNull(firebaseApp);
    Preconditions.checkNotNull(context);
    Preconditions.checkNotNull(subscriber);
    // Fails fast when the context has no application context.
    Preconditions.checkNotNull(context.getApplicationContext());
    if (instance == null) {
      synchronized (AnalyticsConnectorImpl.class) {
        if (instance == null) {
          Bundle bundle = new Bundle(1);

          // When isDefaultApp() is true, the current isDataCollectionDefaultEnabled() value is put
          // into the startup bundle, and later events of that type push the new value to the SDK.
          if (firebaseApp.isDefaultApp()) {
            // Runnable::run runs the handler on the publishing thread, with no executor hop.
            subscriber.subscribe(
                DataCollectionDefaultChange.class,
                Runnable::run,
                event -> {
                  boolean enabled = firebaseApp.isDataCollectionDefaultEnabled();

                  // Forward the updated value to analytics.
                  ((AnalyticsConnectorImpl) instance).measurementSdk.setMeasurementEnabled(enabled);
                });

            bundle.putBoolean(
                "dataCollectionDefaultEnabled", firebaseApp.isDataCollectionDefaultEnabled());
          }

          instance = new AnalyticsConnectorImpl(
              AppMeasurementSdk.getInstance(context, null, null, null, bundle));
        }
      }
    }
    return instance;
  }

  @Override
  public void logEvent(String origin, String name, Bundle rawParameters) {
    // A null bundle becomes an empty one, so validation and the SDK always receive a non-null
    // bundle.
    Bundle params = rawParameters == null ? new Bundle() : rawParameters;
    // Logs the event only if the origin, the name and the parameters pass validation.
    if (zzc.zzd(origin)
        && zzc.zzb(name, params)
        && zzc.zza(origin, name, params)) {
      // For this one origin and name pair, _r is set to 1 before forwarding. This changes the
      // caller's own bundle.
      if ("clx".equals(origin) && "_ae".equals(name)) {
        params.putLong("_r", 1);
      }
      measurementSdk.logEvent(origin, name, params);
    }
  }

  @Override
  public Map getUserProperties(boolean clearCachedUserProperties) {
    return measurementSdk.getUserProperties(null, null, clearCachedUserProperties);
  }

  @Override
  public ListenerRegistration registerListener(String origin, EventListener listener) {
    Preconditions.checkNotNull(listener);
    // Returns null instead of a registration when the origin fails validation or already has a
    // listener.
    if (!zzc.zzd(origin) || isListenerRegistered(origin)) {
      return null;
    }
    AppMeasurementSdk measurement = this.measurementSdk;
    Object listenerSdk = null;
    if ("fiam".equals(origin)) {
      listenerSdk = new zze(measurement, listener::onEvent);
    } else if ("clx".equals(origin)) {
      listenerSdk = new zzg(measurement, listener::onEvent);
    }

    // Only fiam and clx are handled. Any other valid origin also yields null, and nothing is
    // stored.
    if (listenerSdk == null) {
      return null;
    }
    listeners.put(origin, listenerSdk);
    return new ListenerRegistration() { };
  }

  /**
   * @return true if the listener map contains the origin and has a non-null listener.
   */
  private boolean isListenerRegistered(String origin) {
    // An empty origin never counts as registered.
    return !origin.isEmpty()
        && listeners.containsKey(origin)
        && listeners.get(origin) != null;
  }
}
