package analytics.bridge;

import android.os.Bundle;

import java.util.Map;

/**
 * Interface to interact with and connector to the Firebase Analytics SDK
 */
public interface AnalyticsConnector {

  /** Listener interface to handle events fired by the Analytics SDK */
  interface EventListener {
    /**
     * The implementation keeps at most one listener per origin, and refuses a second registration
     * for an origin that already has one.
     */
    void onEvent(int eventId, Bundle extras);
  }

  /** Handle returned for a registered listener. */
  interface ListenerRegistration {}

  /**
   * Logs events to the Firebase Analytics SDK.
   *
   * @param origin Firebase SDK that generated the event
   * @param name name of the event
   * @param extras Parameters passed to the event
   */
  void logEvent(String origin, String name, Bundle extras);

  /**
   * Returns user properties from the Firebase Analytics SDK.
   */
  Map getUserProperties(boolean clearCachedUserProperties);

  /** Registers a listener for events of the given origin. */
  ListenerRegistration registerListener(String origin, EventListener listener);
}
