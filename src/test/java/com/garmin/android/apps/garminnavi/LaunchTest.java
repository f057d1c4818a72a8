/*
 * Tests the launch path under Robolectric. It covers a full start through StartApp, and the
 * permission-denied branch that sends the user to the app details settings page. It also covers a
 * changed process uid that makes LaunchActivity finish without starting a service, and
 * GpxWrapperActivity forwarding a viewed GPX uri to LaunchActivity.
 */
package com.garmin.android.apps.garminnavi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.garmin.android.apps.garminnavi.gpx.GpxWrapperActivity;
import com.garmin.android.apps.motorize.R;
import com.garmin.android.gal.app.NavigationApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.util.Arrays;

import app.util.DeviceSettings;
import app.util.FileUtils;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A launcher intent aimed explicitly at LaunchActivity, reused by the tests that build that
     * activity directly.
     */
    private final Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, LaunchActivity.class);

    @Test
    public void launcherExtractsResourcesStartsEngineAndOpensMainScreen() throws Exception {
        // The returned controller is for the screen the flow ended on. The checks below cover the
        // first-start effects: engine available, install verified, GPX folder made, and the asset
        // text stored under RES_SHA512_KEY.
        ActivityController<? extends Activity> main = StartApp.launch();
        assertTrue(main.get() instanceof GarminNaviActivity);
        assertTrue(NavigationApplication.isGarminOsAvailable());
        assertTrue(DeviceSettings.isInstallVerified(app));
        assertTrue(new File(NavigationApplication.getExternalGarminGpxFolder()).isDirectory());
        assertEquals(FileUtils.readAssetText(app), PreferenceManager.getDefaultSharedPreferences(app).getString("RES_SHA512_KEY", null));
        // Pausing, stopping and destroying the main screen ends the test with the activity torn
        // down.
        main.pause().stop().destroy();
    }

    @Test
    public void deniedPermissionsLeadToTheSettingsPageInsteadOfStartup() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class, launcher).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).containsAll(Arrays.asList(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE)));
        // Clearing earlier started activities makes the next one read below the one that the
        // dialog button started.
        shadowOf(app).clearNextStartedActivities();
        int[] denied = new int[request.requestedPermissions.length];
        // -1 is PackageManager.PERMISSION_DENIED, filled in for every requested permission.
        Arrays.fill(denied, -1);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.location_permission_denied, activity.getString(R.string.app_name)),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        // The settings intent targets this package by a package: uri, and no startup service has
        // been started on this path.
        assertEquals(Uri.parse("package:" + app.getPackageName()), settings.getData());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void failedEnvironmentCheckFinishesAndCloses() {
        // A uid different from the app's own is what makes the environment check fail in this
        // test.
        ShadowProcess.setUid(app.getApplicationInfo().uid + 1);
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class, launcher).setup();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void sharedGpxIsForwardedIntoTheLaunchFlow() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("file:///sdcard/track.gpx"));
        Activity wrapper = Robolectric.buildActivity(GpxWrapperActivity.class, view).setup().get();
        Intent forwarded = shadowOf(app).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), forwarded.getComponent().getClassName());
        assertEquals(view.getData(), forwarded.getData());
        // CLEAR_TOP is tested with a bit mask because other flags may be set alongside it.
        assertTrue((forwarded.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(wrapper.isFinishing());
    }
}
