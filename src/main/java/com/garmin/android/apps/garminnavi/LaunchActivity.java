/*
 * A startup screen that decides when to enter GarminNaviActivity. onCreate finishes at once if
 * EnvironmentCheck reports a rooted, untrusted or tampered environment. Otherwise it shows the
 * loading layout, registers a local broadcast receiver and asks PermissionHelper for permissions.
 * checkPermissions either shows a settings dialog for a missing permission or calls
 * checkResourcesAndStart, which starts Garmin OS directly when the install is verified and the
 * stored resource text matches the asset; otherwise it starts StartupService. The receiver maps
 * the startup-completed broadcast to starting Garmin OS and the service-connected broadcast to
 * launching the navigation activity, which onResume also does when Garmin OS is already available.
 */
package com.garmin.android.apps.garminnavi;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;

import com.garmin.android.apps.garminnavi.startup.StartupService;
import com.garmin.android.apps.motorize.R;
import com.garmin.android.gal.app.NavigationApplication;
import com.garmin.util.EnvironmentCheck;

import java.io.File;

import databinding.LaunchBinding;
import permission.PermissionHelper;
import keyboard.KeyboardUtils;
import app.util.DeviceSettings;
import app.util.FileUtils;

public final class LaunchActivity extends AppCompatActivity {

    private LaunchBinding binding;
    public static final LaunchActivity.Companion Companion = new LaunchActivity.Companion();
    private static final String logTag = LaunchActivity.class.getSimpleName();
    /**
     * Matches the same two action strings that registerStartupReceiver puts in its filter, so a
     * changed string must be changed in both places.
     */
    private final BroadcastReceiver mPostStartupReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            if ("ActivityIntentKeys.STARTUP_COMPLETED_ACTION".equals(intent.getAction())
            ) {
                onStartupCompleted(LaunchActivity.this);
            } else if ("com.garmin.android.service.garminos.GARMINOS_SERVICE_CONNECTED".equals(intent.getAction())) {
                (new  Handler(LaunchActivity.this.getMainLooper())).postDelayed(() -> onGarminOsConnected(LaunchActivity.this), 500L);

            }

        }
    };

    public static final void onStartupCompleted(LaunchActivity activity) {
        activity.startGarminOs();
    }

    public static final void onGarminOsConnected(LaunchActivity activity) {
        activity.launchNaviActivity();
    }

    private final void openAppSettings() {
        // Opens this app's system details page; NO_HISTORY and EXCLUDE_FROM_RECENTS keep that
        // settings screen out of the back stack and the recents list.
        Intent intent = (new Intent()).setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).addCategory(Intent.CATEGORY_DEFAULT).setData(Uri.parse("package:" + this.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY).addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        this.startActivity(intent);
    }

    /**
     * LocalBroadcastManager delivers only broadcasts sent inside this process; onDestroy
     * unregisters the same receiver instance.
     */
    private final void registerStartupReceiver() {
        IntentFilter intentFilter = new IntentFilter("ActivityIntentKeys.STARTUP_COMPLETED_ACTION");
        intentFilter.addAction("com.garmin.android.service.garminos.GARMINOS_SERVICE_CONNECTED");
        LocalBroadcastManager.getInstance(this).registerReceiver(this.mPostStartupReceiver, intentFilter);
    }

    /**
     * The dialog cannot be cancelled and has only the settings button, so the user can leave it
     * only by going to app settings.
     */
    private final void showPermissionDialog(CharSequence message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);


        builder.setMessage(message);
        builder.setPositiveButton(this.getString(R.string.go_to_settings),
                (dialogInterface, which) -> openAppSettings());

        builder.setCancelable(false);
        builder.create().show();


    }

    private final void startGarminOs() {
        // The view change is posted to the UI thread, so it works from whichever thread calls
        // startGarminOs.
        runOnUiThread(() -> {
            this.binding.loadingView.setVisibility(View.GONE);
        });
        NavigationApplication.getInstance().startGarminOsService();
    }

    /**
     * The launching intent is reused with a new target class, so its extras and data reach
     * GarminNaviActivity. The transition animation is suppressed, and finish removes this screen
     * from the back stack.
     */
    private final void launchNaviActivity() {
        Intent intent = this.getIntent();
        intent.setClass(this, GarminNaviActivity.class);
        this.startActivity(intent);
        this.overridePendingTransition(0, 0);
        this.finish();
    }

    public final void checkPermissions() {
        String message;
        // Location counts as denied if either the fine or the coarse permission is denied.
        // Location is checked before phone state, so only the first missing permission gets a
        // dialog.
        if (ContextCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED || ContextCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_DENIED) {
            message = this.getString(R.string.location_permission_denied, this.getString(R.string.app_name));
            this.showPermissionDialog(message);
        } else if (ContextCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED) {
            message = this.getString(R.string.phone_permission_denied, this.getString(R.string.app_name));
            this.showPermissionDialog(message);
        } else {
            this.checkResourcesAndStart();
        }
    }

    public final void checkResourcesAndStart() {
        // For example, on a first run no value is stored yet, so the condition fails, the asset
        // text is saved and StartupService runs. On a later run with an identical asset, a
        // verified install and an existing Garmin folder, Garmin OS starts directly.
        String resSha512FromAsset = FileUtils.readAssetText(this.getApplicationContext());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        String resSha512FromPrefs = prefs.getString("RES_SHA512_KEY", null);
        if (DeviceSettings.isInstallVerified(this) && (new File(NavigationApplication.getExternalGarminFolder())).exists() && resSha512FromPrefs != null && resSha512FromAsset != null && resSha512FromPrefs.equals(resSha512FromAsset)) {
            this.startGarminOs();
        } else {
            if (resSha512FromAsset != null) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("RES_SHA512_KEY", resSha512FromAsset);
                // commit writes synchronously, so the new value is stored before the startup
                // service is started.
                editor.commit();
            }

            this.startService(new Intent(this, StartupService.class));
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any one of the three checks failing finishes the activity before any layout or receiver
        // is set up.
        if ((EnvironmentCheck.getStatusFlags(this.getApplicationContext()) & EnvironmentCheck.FLAG_ROOTED) != 0 || !EnvironmentCheck.isTrusted(this.getApplicationContext()) || EnvironmentCheck.isTampered(this.getApplicationContext())) {
            Log.e(logTag, "Error on EnvironmentCheck! finish the app.");
            this.finish();
        } else {
            Log.d(logTag, "pass EnvironmentCheck.");
            ActionBar actionBar = this.getSupportActionBar();
            actionBar.hide();
            this.binding = LaunchBinding.inflate(this.getLayoutInflater());
            this.setContentView(this.binding.getRoot());

            this.registerStartupReceiver();
            PermissionHelper.requestPermissions(this);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.mPostStartupReceiver);
        // The binding is null when onCreate took the finish branch, so it is checked before use.
        if (this.binding != null) {
            this.binding.loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        KeyboardUtils.hideKeyboard(this);
        // When Garmin OS is already available, for example on a return to this screen, the startup
        // path is skipped and the navigation activity opens straight away.
        if (NavigationApplication.isGarminOsAvailable()) {
            this.launchNaviActivity();
        }

    }

    public static final class Companion {
        private Companion() {
        }
    }
}
