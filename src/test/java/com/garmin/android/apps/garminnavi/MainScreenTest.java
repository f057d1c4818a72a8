/*
 * Tests GarminNaviActivity against RecordingEngine under Robolectric. Each test opens the screen
 * through open, which sets it up and drains the main looper, and closeScreen tears it down unless
 * a test already did. Engine events come in through GalEventManager, GarminUtils calls and
 * broadcasts. Checks read the recorded engine calls, the shadow system services and the process
 * kill flag.
 */
package com.garmin.android.apps.garminnavi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.garmin.android.apps.motorize.R;
import com.garmin.android.gal.app.NavigationApplication;
import com.garmin.android.gal.jni.GalEventManager;
import com.garmin.android.gal.jni.GarminUtils;
import com.garmin.android.gal.objs.Event;
import com.garmin.android.gal.service.SdlAbstractService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import texture.TextureHolder;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Bound afresh before each test by bindEngine; its calls list records what the activity asks
     * of the engine.
     */
    private RecordingEngine engine;
    private ActivityController<GarminNaviActivity> controller;

    @Before
    public void bindEngine() {
        engine = RecordingEngine.bind();
    }

    @After
    public void closeScreen() {
        // The call-muting test destroys the screen itself, and this check keeps it from being
        // destroyed a second time.
        if (!controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private GarminNaviActivity open(Intent intent) {
        controller = Robolectric.buildActivity(GarminNaviActivity.class, intent).setup();
        // Draining the looper runs work the activity posted during setup, so tests see its settled
        // state.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static void engineEvent(Event.Type type) {
        // Builds an Event from the type's ordinal, with the remaining fields -1, empty or null. It
        // then drains the looper so that UI changes posted by the handler are visible.
        GalEventManager.handleNotification(new Event(type.ordinal(), -1, null, "", null));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mainScreenHandsItsMapSurfaceToTheEngineAndShowsThePolicyPageOnEngineEvents() {
        GarminNaviActivity activity = open(new Intent(app, GarminNaviActivity.class));
        View map = TextureHolder.getInstance().getTextureView();
        // The map view held by TextureHolder must sit inside this screen's surface layout.
        assertSame(activity.findViewById(R.id.surface_main_layout), map.getParent());
        // Reporting a 480 by 800 surface through the view's own listener should make the activity
        // pass it to the engine, recorded as surface.
        TextureHolder.getInstance().getTextureView().getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 480, 800);
        assertTrue(engine.calls.contains("surface"));

        View policy = activity.findViewById(R.id.privacy_policy_page_view);
        engineEvent(Event.Type.TYPE_SHOW_PRIVACY_POLICY_PAGE);
        assertEquals(View.VISIBLE, policy.getVisibility());
        assertEquals(activity.getString(R.string.gdpr_privacy_policy), shadowOf((WebView) activity.findViewById(R.id.policy_webview)).getLastLoadedUrl());
        engineEvent(Event.Type.TYPE_CLOSE_PRIVACY_POLICY_PAGE);
        assertEquals(View.GONE, policy.getVisibility());

        GarminUtils.displayKeyboard(true, "", 0, 0);
        // Advancing the clock by 200 ms, rather than only draining, lets delayed work that shows
        // the soft keyboard run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertTrue(shadowOf((InputMethodManager) activity.getSystemService(InputMethodManager.class)).isSoftInputVisible());
    }

    @Test
    public void engineVolumeSetsTheMusicStream() {
        GarminNaviActivity activity = open(new Intent(app, GarminNaviActivity.class));
        AudioManager audio = activity.getSystemService(AudioManager.class);
        // A volume of 100 on this broadcast is expected to set the music stream to its maximum.
        activity.sendBroadcast(new Intent("com.garmin.android.keyboard.volume").putExtra("volume", 100));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void backOnTheHomePageAsksThenExits() {
        // Marking setup complete and selecting the home page puts the screen in the state where
        // back asks before exiting.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_init_complete", true).commit();
        SdlAbstractService.changeToNavHomePage(SdlAbstractService.NavHomePage.TOP_PAGE_HOME.ordinal());
        GarminNaviActivity activity = open(new Intent(app, GarminNaviActivity.class));
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Back alone does not kill the process; the kill follows only the dialog's positive
        // button.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void engineForceExitEndsTheApp() {
        open(new Intent(app, GarminNaviActivity.class));
        GarminUtils.forceExit();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void gpxFromAnotherAppIsCopiedIntoTheGpxFolderAndImported() throws Exception {
        new File(NavigationApplication.getExternalGarminFolder()).mkdirs(); // made by the first start
        File shared = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "ride.gpx");
        shared.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(shared)) {
            writer.write("<gpx>\n<trk/>\n</gpx>\n");
        }
        // Viewing a file from public Downloads should copy it into the GPX folder under a name the
        // test does not know, so it lists the folder and takes the single entry.
        open(new Intent(Intent.ACTION_VIEW, Uri.fromFile(shared)).setClass(app, GarminNaviActivity.class));
        File[] copied = new File(NavigationApplication.getExternalGarminGpxFolder()).listFiles();
        assertEquals(1, copied.length);
        assertEquals(Files.readAllLines(shared.toPath()), Files.readAllLines(copied[0].toPath()));
        // The import call names the copy's file name, not the shared file's path.
        assertTrue(engine.calls.contains("importGpx " + copied[0].getName()));
    }

    @Test
    public void aFileInTheAppsOwnStorageIsNotImported() throws Exception {
        new File(NavigationApplication.getExternalGarminFolder()).mkdirs();
        // A file inside the app's private files directory is the case that must be neither copied
        // nor imported.
        File own = new File(app.getFilesDir(), "ride.gpx");
        try (FileWriter writer = new FileWriter(own)) {
            writer.write("<gpx/>\n");
        }
        open(new Intent(Intent.ACTION_VIEW, Uri.fromFile(own)).setClass(app, GarminNaviActivity.class));
        File[] copied = new File(NavigationApplication.getExternalGarminGpxFolder()).listFiles();
        // listFiles returns null when the GPX folder does not exist, so null and empty both count
        // as nothing copied.
        assertTrue(copied == null || copied.length == 0);
        assertFalse(engine.calls.stream().anyMatch(call -> call.startsWith("importGpx")));
    }

    @Test
    public void aCallNoLongerMutesTheMusicStreamOnceTheScreenIsGone() {
        // Granting READ_PHONE_STATE lets the activity listen for call state.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        GarminNaviActivity activity = open(new Intent(app, GarminNaviActivity.class));
        AudioManager audio = activity.getSystemService(AudioManager.class);
        TelephonyManager telephony = activity.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(Looper.getMainLooper()).idle();
        // A ringing call mutes the music stream while the screen is alive.
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idle();

        controller.pause().stop().destroy();
        // After destroy, the same ringing state must leave the stream unmuted, which shows the
        // call listener went away with the screen.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
    }
}
