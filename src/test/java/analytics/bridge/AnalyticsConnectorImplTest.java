/*
 * Tests AnalyticsConnectorImpl against a recording subclass of AppMeasurementSdk under
 * Robolectric. It checks that getInstance builds one shared connector for an app, that logEvent
 * passes on only the origin and name pairs the connector accepts, and that each accepted origin
 * gets one listener while user properties are read through the SDK.
 */
package analytics.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.events.Subscriber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsConnectorImplTest {
  /** Records what the connector hands on (here the real SDK finds no measurement module). */
  static class RecordingSdk extends AppMeasurementSdk {
    final List<String> logged = new ArrayList<>();
    final List<OnEventListener> listeners = new ArrayList<>();

    RecordingSdk() {
      super(null);
    }

    @Override
    public void logEvent(String origin, String name, Bundle params) {
      logged.add(origin + "/" + name);
    }

    @Override
    public void registerOnMeasurementEventListener(OnEventListener listener) {
      listeners.add(listener);
    }

    @Override
    public Map<String, Object> getUserProperties(String origin, String name, boolean clear) {
      // Echoing the clear flag lets the test see which value the connector passed down.
      return Collections.singletonMap("cleared", clear);
    }
  }

  private final RecordingSdk sdk = new RecordingSdk();
  private final AnalyticsConnectorImpl connector = new AnalyticsConnectorImpl(sdk);

  @Test
  public void getInstanceBuildsOneConnectorOnTheMeasurementSdk() {
    Context context = RuntimeEnvironment.getApplication();
    FirebaseApp app = FirebaseApp.initializeApp(
        context, new FirebaseOptions.Builder().setApplicationId("1:1:android:1").build());
    Subscriber subscriber = app.get(Subscriber.class);
    AnalyticsConnector first = AnalyticsConnectorImpl.getInstance(app, context, subscriber);
    assertNotNull(((AnalyticsConnectorImpl) first).measurementSdk);
    // The second call returning the identical object shows the connector is kept and reused rather
    // than rebuilt for each call.
    assertSame(first, AnalyticsConnectorImpl.getInstance(app, context, subscriber));
  }

  @Test
  public void logsOnlyEventsItsRulesAccept() {
    Bundle params = new Bundle();
    // Of the five calls, only clx/_ae and fcm/promo_open reach the SDK; origin auto, the name _e
    // under fcm, and a Bundle carrying _dbg are all refused.
    connector.logEvent("clx", "_ae", params);
    connector.logEvent("fcm", "promo_open", null);
    connector.logEvent("auto", "promo_open", null);
    connector.logEvent("fcm", "_e", null);
    Bundle debug = new Bundle();
    debug.putLong("_dbg", 1);
    connector.logEvent("fcm", "promo_open", debug);
    assertEquals(Arrays.asList("clx/_ae", "fcm/promo_open"), sdk.logged);
    // The accepted call also changed the caller's own Bundle, adding _r with the value 1.
    assertEquals(1, params.getLong("_r"));
  }

  @Test
  public void registersOneListenerPerKnownOriginAndReadsUserProperties() {
    List<Bundle> received = new ArrayList<>();
    assertNotNull(connector.registerListener("clx", (id, extras) -> received.add(extras)));
    // A second clx registration and the auto and fcm origins all return null, so the SDK ends up
    // with a single listener.
    assertNull(connector.registerListener("clx", (id, extras) -> {}));
    assertNull(connector.registerListener("auto", (id, extras) -> {}));
    assertNull(connector.registerListener("fcm", (id, extras) -> {}));
    assertEquals(1, sdk.listeners.size());
    // Firing the recorded SDK listener shows that the connector hands the event name to the
    // registered listener in the extras Bundle under the key name.
    sdk.listeners.get(0).onEvent("app", "purchase", new Bundle(), 5L);
    assertEquals("purchase", received.get(0).getString("name"));
    assertEquals(Collections.singletonMap("cleared", true), connector.getUserProperties(true));
  }
}
