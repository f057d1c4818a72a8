/*
 * Checks that the floating overlay's controls reach the engine along two paths. The up button goes
 * through OSNative.handleKeyEvent, which GarminSdlServiceTest.EngineKeys shadows and records. The
 * SDL switch goes through the GalService binder, replaced here by an anonymous binder that writes
 * to engine. The test gives the application an activity, creates the service, takes the newest
 * view in its window manager as the overlay and clicks both controls.
 */
package com.garmin.android.apps.garminnavi.keyeventtester;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.garmin.android.apps.garminnavi.sdl.GarminSdlServiceTest;
import com.garmin.android.apps.motorize.R;
import com.garmin.android.gal.app.NavigationApplication;
import com.garmin.android.gal.service.GarminOsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import binding.GalService;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GarminSdlServiceTest.EngineKeys.class)
public class FloatingViewServiceTest {
    @Test
    public void overlayKeysAndSdlSwitchReachTheEngine() {
        // EngineKeys.received is static and shared with GarminSdlServiceTest, so it is cleared
        // before use.
        GarminSdlServiceTest.EngineKeys.received.clear();
        List<String> engine = new ArrayList<>();
        GarminOsService osService = Robolectric.buildService(GarminOsService.class).get();
        // The binder is an inner class of GarminOsService, hence the osService.new form. It
        // records only the two SDL calls.
        GalService.setBinder(osService.new GarminOsBinder() {
            @Override
            public void setSdlConnected(boolean connected) {
                engine.add("sdl connected " + connected);
            }

            @Override
            public void setSdlVideoState(GarminOsService.SdlVideoState state) {
                engine.add("video " + state);
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationApplication.getInstance().setActivity(activity);
        // Only create() runs; the overlay is already in the window manager by the time it returns.
        FloatingViewService service = Robolectric.buildService(FloatingViewService.class).create().get();
        WindowManager windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) shadowOf(windowManager)).getViews();
        // The most recently added view is taken as the overlay.
        View overlay = views.get(views.size() - 1);

        overlay.findViewById(R.id.button_up).performClick();
        overlay.findViewById(R.id.sdl_state_switch).performClick();

        // The up button records a single key-down and no key-up.
        assertEquals(Arrays.asList("273 down"), GarminSdlServiceTest.EngineKeys.received);
        // One switch click gives two engine calls in this order: connected, then video started.
        assertEquals(Arrays.asList("sdl connected true", "video STATE_STARTED"), engine);
    }
}
