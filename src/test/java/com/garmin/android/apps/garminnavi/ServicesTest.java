/*
 * Runs system-driven entry points under Robolectric and checks what they leave in the shadow
 * application's queues of started and stopped services and started activities, or in other
 * shadows. The covered paths are the location service with its foreground notification, the
 * content provider's destination and head-unit calls, a retry after a failed foreground start, and
 * the GPX export through a file provider. Several steps finish after the call that starts them, so
 * the tests poll with Thread.sleep and bounded loops before they assert.
 */
package com.garmin.android.apps.garminnavi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.provider.OpenableColumns;

import androidx.preference.PreferenceManager;

import com.garmin.android.apps.garminnavi.sdl.GarminSdlService;
import com.garmin.android.apps.garminnavi.sdl.SdlConnectionManager;
import com.garmin.android.apps.garminnavi.service.GarminOsLocationService;
import com.garmin.android.apps.motorize.R;
import com.garmin.android.gal.app.NavigationApplication;
import com.garmin.android.gal.objs.SemiCirclePosition;
import com.garmin.android.gal.service.GarminOsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileWriter;

/** Jobs the system starts: the location service and its notification, close-app, the provider, GPX export. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void locationServiceAsksForGpsAndItsNotificationOpensOrClosesTheApp() throws Exception {
        // create() followed by startCommand(flags 0, startId 1) matches what the system does for a
        // started service.
        GarminOsLocationService service = Robolectric.buildService(GarminOsLocationService.class).create().startCommand(0, 1).get();
        LocationManager locations = app.getSystemService(LocationManager.class);
        // Waits up to 100 × 20 ms = 2 s for a GPS listener to be registered.
        for (int i = 0; i < 100 && shadowOf(locations).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty(); i++) {
            Thread.sleep(20);
        }
        // Exactly one listener must be registered on GPS_PROVIDER.
        assertEquals(1, shadowOf(locations).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());

        Notification notification = shadowOf(service).getLastForegroundNotification();
        // Tapping the notification body must open GarminNaviActivity.
        assertEquals(GarminNaviActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(app.getString(R.string.lbl_exit), notification.actions[0].title.toString());
        // Fires the exit action's PendingIntent. Idling the main looper then runs the work that
        // the send posts.
        notification.actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        // ShadowProcess records the kill of this process's pid instead of carrying it out.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        boolean engineStopped = false;
        // Drains the stopped-service queue until it returns null. The |= keeps the flag true once
        // the engine service has been seen among them.
        for (Intent stopped; (stopped = shadowOf(app).getNextStoppedService()) != null; ) {
            engineStopped |= stopped.getComponent().getClassName().equals(GarminOsService.class.getName());
        }
        assertTrue(engineStopped);
    }

    @Test
    public void providerGivesTheDestinationAndStartsTheHeadUnitLinkAtTheSetAddress() throws Exception {
        // Binds the recorder so the provider's getDestination reads centerPoint as the
        // destination.
        RecordingEngine engine = RecordingEngine.bind();
        engine.centerPoint.setName("Home");
        engine.centerPoint.setPosn(new SemiCirclePosition(35.5, 139.25));
        Uri provider = Uri.parse("content://com.garmin.android.navigationprovider");
        String access = "com.garmin.android.navigationprovider.PERMISSION.ACCESS";
        // Before the permission is granted the call returns null, even with the access string as
        // its argument.
        assertNull(app.getContentResolver().call(provider, "getDestination", access, null));
        shadowOf(app).grantPermissions(access);

        Bundle destination = app.getContentResolver().call(provider, "getDestination", access, null);
        assertEquals("Home", destination.getString("name"));
        assertEquals(35.5, destination.getDouble("lat"), 1e-6);
        assertEquals(139.25, destination.getDouble("lon"), 1e-6);
        // Once granted, a call whose argument is not the access string still returns null.
        assertNull(app.getContentResolver().call(provider, "getDestination", "other", null));

        // Both values are committed before setwifiip so the provider can read the stored IP.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_init_complete", true)
                .putString(app.getString(R.string.PREF_KEY_EDIT_HU_WIFI_IP), "127.0.0.1").commit();
        app.getContentResolver().call(provider, "setwifiip", access, null);
        Intent link = null;
        // Polls up to 100 × 50 ms = 5 s for the head-unit service to be started.
        for (int i = 0; i < 100 && (link = shadowOf(app).getNextStartedService()) == null; i++) {
            Thread.sleep(50);
        }
        assertEquals(GarminSdlService.class.getName(), link.getComponent().getClassName());
        // The started intent carries the IP from preferences as its ipAddress extra.
        assertEquals("127.0.0.1", link.getStringExtra("ipAddress"));
    }

    @Test
    public void aHeadUnitLinkThatCouldNotStartLetsTheNextAttemptThrough() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_init_complete", true).commit();
        // A context whose startForegroundService throws IllegalStateException, which is how
        // Android rejects a foreground start from the background.
        Context background = new ContextWrapper(app) {
            @Override
            public ComponentName startForegroundService(Intent service) {
                throw new IllegalStateException("service start not allowed from the background");
            }
        };
        // This attempt fails. The loop then retries with the real application every 100 ms, for up
        // to 10 s, and only passes if one retry starts GarminSdlService.
        SdlConnectionManager.startSdlWifiService(background, "127.0.0.1");
        Intent link = null;
        for (int i = 0; i < 100 && link == null; i++) {
            Thread.sleep(100);
            SdlConnectionManager.startSdlWifiService(app, "127.0.0.1");
            link = shadowOf(app).getNextStartedService();
        }
        assertEquals(GarminSdlService.class.getName(), link.getComponent().getClassName());
        // Waits up to 5 s for wifiConnecting to clear so the static flag does not carry into later
        // tests. Nothing is asserted on it.
        for (int i = 0; i < 100 && SdlConnectionManager.wifiConnecting; i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void exportedGpxIsSharedThroughTheFileProvider() throws Exception {
        // mkdirs creates the GPX folder if it does not exist yet.
        File gpx = new File(NavigationApplication.getExternalGarminGpxFolder(), "route.gpx");
        gpx.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(gpx)) {
            writer.write("<gpx/>");
        }
        NavigationApplication.getInstance().exportGpxFile(gpx.getPath());
        // exportGpxFile starts the chooser directly, so it is already queued with no looper idle.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The real ACTION_SEND intent is wrapped inside the chooser's EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.garmin.android.apps.motorize.gpxprovider", shared.getAuthority());
        // Queries the shared URI for its OpenableColumns; try-with-resources closes the cursor.
        try (Cursor file = app.getContentResolver().query(shared, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals("route.gpx", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // The size column must match the file on disk: 6 bytes for "<gpx/>".
            assertEquals(gpx.length(), file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
    }
}
