/*
 * Checks that a plain-text share holding a link turns into exactly the place call the engine
 * receives. Each test binds RecordingEngine, marks setup complete in the default preferences, then
 * gives an ACTION_SEND intent to the share handler and waits for the first recorded engine call.
 * One test serves a page with coordinates from an HttpServer on this machine. The other points the
 * link at a port where nothing listens, so only the shared name can arrive.
 */
package com.garmin.android.apps.garminnavi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.preference.PreferenceManager;

import com.garmin.android.gal.objs.SemiCirclePosition;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import app.external.GoogleMapShareIntentHandler;

/** A maps link shared as text reaches the engine as a place (the page is served on this machine). */
@RunWith(RobolectricTestRunner.class)
public class PlaceShareTest {
    private RecordingEngine engine;

    @Before
    public void initialised() {
        engine = RecordingEngine.bind();
        // commit() writes the flag synchronously, so it is stored before the handler runs in the
        // test.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("pref_init_complete", true).commit();
    }

    /**
     * The handler must accept the intent. The engine call can come after handle() returns, so the
     * loop polls for up to 100 × 50 ms = 5 s. If nothing arrives, get(0) throws and the test
     * fails.
     */
    private String share(String link) throws InterruptedException {
        // The subject carries the name with padding spaces and the text puts the name before the
        // link; both tests expect "Eiffel Tower" with no padding in the result.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Eiffel Tower " + link).putExtra(Intent.EXTRA_SUBJECT, " Eiffel Tower ");
        assertTrue(new GoogleMapShareIntentHandler().handle(RuntimeEnvironment.getApplication(), send));
        for (int i = 0; i < 100 && engine.calls.isEmpty(); i++) {
            Thread.sleep(50);
        }
        return engine.calls.get(0);
    }

    @Test
    public void coordinatesOnTheSharedPageReachTheEngine() throws Exception {
        // Port 0 lets the OS pick a free port, which is read back later through
        // getAddress().getPort(). A backlog of 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The page body holds the latitude and longitude in a bracketed list after a null
            // entry; this is what the handler has to pick out.
            byte[] page = "<html>[null,48.8584,2.2945]</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        try {
            // The expected text goes through SemiCirclePosition, so it matches the converted
            // values that showExternalPoi records, not the raw degrees.
            SemiCirclePosition tower = new SemiCirclePosition(48.8584, 2.2945);
            assertEquals("sendPlace Eiffel Tower " + tower.getLatitude() + "," + tower.getLongitude(),
                    share("http://127.0.0.1:" + server.getAddress().getPort() + "/maps/goo"));
        } finally {
            // Runs in finally, so the port is released even when the assertion fails; stop(0)
            // waits for nothing.
            server.stop(0);
        }
    }

    @Test
    public void aPageThatCannotBeReadStillSendsTheNamedPlace() throws Exception {
        int closedPort;
        // Opening and then closing a ServerSocket gives a port number with no listener, so the
        // page fetch is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // With no position, RecordingEngine writes only the name, with no coordinate part.
        assertEquals("sendPlace Eiffel Tower", share("http://127.0.0.1:" + closedPort + "/maps/goo"));
    }
}
