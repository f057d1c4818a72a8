package com.garmin.android.apps.garminnavi;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmin.android.gal.app.NavigationApplication;
import com.garmin.android.gal.service.GarminOsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as the launcher does and plays the rest of the host: the user grants the
 * permissions, started services and activities are run. Prints the top activity and its views and
 * saves its window to target/start.png. Run: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Activity top = launch().get();
        System.out.println("Top activity: " + top.getClass().getName() + (top.isFinishing() ? " (finishing)" : ""));
        System.out.println("Engine init done: " + NavigationApplication.isGarminOsAvailable());
        View root = top.getWindow().getDecorView();
        print(root, "  ");
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawn as the device's renderer draws the window, so the map's TextureView takes part.
        System.setProperty("robolectric.pixelCopyRenderMode", "hardware");
        PixelCopy.request(top.getWindow(), bitmap, result -> { }, new Handler(Looper.getMainLooper()));
        ShadowLooper.idleMainLooper();
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window saved to target/start.png (" + root.getWidth() + "x" + root.getHeight() + ")");
    }

    /** Starts LaunchActivity from the launcher and runs the host until the main screen is up. */
    static ActivityController<? extends Activity> launch() throws Exception {
        System.setProperty("robolectric.bindRealServices", "true");
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication host = Shadows.shadowOf(app);
        // The addresses the app calls (head unit over Wi-Fi, purchase network check) are this machine.
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(com.garmin.android.apps.motorize.R.string.PREF_KEY_EDIT_HU_WIFI_IP), "127.0.0.1")
                .putString("pref_ping_address", "127.0.0.1").commit();
        host.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, LaunchActivity.class);
        ActivityController<? extends Activity> shown = Robolectric.buildActivity(LaunchActivity.class, launch).setup();
        Activity top = shown.get();
        // Robolectric lists a bound service's intent among the started ones too. The engine service,
        // which NavigationApplication.startGarminOsService binds, is left to that bind; the services
        // the app started are built and started here.
        for (int i = 0; i < 100 && !(top instanceof GarminNaviActivity && NavigationApplication.isGarminOsAvailable()); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            for (Intent s; (s = host.getNextStartedService()) != null; ) {
                if (!GarminOsService.class.getName().equals(s.getComponent().getClassName())) {
                    Robolectric.buildService(Class.forName(s.getComponent().getClassName()).asSubclass(Service.class), s).create().startCommand(0, 1);
                }
            }
            Intent a = host.getNextStartedActivity();
            if (a != null && a.getComponent() != null) {
                ActivityController<? extends Activity> next = Robolectric.buildActivity(Class.forName(a.getComponent().getClassName()).asSubclass(Activity.class), a).setup();
                if (top.isFinishing()) {
                    shown.pause().stop().destroy();
                }
                shown = next;
                top = next.get();
            }
        }
        System.clearProperty("robolectric.bindRealServices");
        return shown;
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (view.getId() != View.NO_ID) try {
            id = " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException noName) {
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text + " " + view.getWidth() + "x" + view.getHeight());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
