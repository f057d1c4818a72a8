/*
 * Drives GarminSdlService by sending SDL notifications through HeadUnit.send and checks what
 * reaches the engine. Setup installs an anonymous binder that records speed, fuel and video-state
 * calls in engine, starts the SDL service, announces engine init done through GalEventManager, and
 * idles the main looper so the posted work runs. Key presses are recorded by shadowing
 * OSNative.handleKeyEvent; FloatingViewServiceTest reuses that shadow. One test checks that after
 * destroy the Wi-Fi retry does not create a new manager.
 */
package com.garmin.android.apps.garminnavi.sdl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.garmin.android.apps.motorize.R;
import com.garmin.android.gal.jni.GalEventManager;
import com.garmin.android.gal.objs.Event;
import com.garmin.android.gal.service.GarminOsService;
import com.garmin.android.gal.service.OSNative;
import com.smartdevicelink.managers.HeadUnit;
import com.smartdevicelink.proxy.rpc.OnButtonPress;
import com.smartdevicelink.proxy.rpc.OnHMIStatus;
import com.smartdevicelink.proxy.rpc.OnVehicleData;
import com.smartdevicelink.proxy.rpc.enums.ButtonName;
import com.smartdevicelink.proxy.rpc.enums.ButtonPressMode;
import com.smartdevicelink.proxy.rpc.enums.ComponentVolumeStatus;
import com.smartdevicelink.proxy.rpc.enums.HMILevel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import binding.GalService;
import texture.TextureHolder;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GarminSdlServiceTest.EngineKeys.class)
public class GarminSdlServiceTest {
    /** The engine's key input. */
    @Implements(OSNative.class)
    public static class EngineKeys {
        /**
         * Static because the shadowed method is static, and public so FloatingViewServiceTest can
         * read and clear it. Each entry is the button number followed by down or up.
         */
        public static final List<String> received = new ArrayList<>();

        @Implementation
        protected static void handleKeyEvent(int button, boolean down) {
            // For example, button 273 with down true is recorded as "273 down".
            received.add(button + (down ? " down" : " up"));
        }
    }

    /**
     * JUnit creates a new test instance per test, so each test starts with an empty list.
     */
    private final List<String> engine = new ArrayList<>();

    /** The engine service is bound and up; the SDL service starts and the head unit accepts the app. */
    @Before
    public void startSession() {
        EngineKeys.received.clear();
        GarminOsService osService = Robolectric.buildService(GarminOsService.class).get();
        GalService.setBinder(osService.new GarminOsBinder() {
            @Override
            public void setOverrideSpeed(float speed) {
                engine.add("speed " + speed);
            }

            @Override
            public void setFuelRange(float fuelRange) {
                engine.add("fuel range " + fuelRange);
            }

            @Override
            public void setLowFuelWarning(boolean lowFuel) {
                engine.add("low fuel " + lowFuel);
            }

            @Override
            public void setSdlVideoState(GarminOsService.SdlVideoState state) {
                engine.add("video " + state);
            }
        });
        Robolectric.buildService(GarminSdlService.class).create().startCommand(0, 1);
        // Sends a TYPE_GAL_INIT_DONE event with int data -1 and no payload, as the engine does
        // when it finishes starting.
        GalEventManager.handleNotification(new Event(Event.Type.TYPE_GAL_INIT_DONE.ordinal(), -1, null, "", null));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void headUnitInFullGetsTheMapAndItsButtonsReachTheEngine() {
        OnHMIStatus full = new OnHMIStatus();
        full.setHmiLevel(HMILevel.HMI_FULL);
        // HMI_FULL means the head unit has the app in the foreground.
        HeadUnit.send(full);
        ShadowLooper.idleMainLooper();

        View map = TextureHolder.getInstance().getTextureView();
        // The map's TextureView must now sit inside nav_sdl_layout.
        assertEquals(R.id.nav_sdl_layout, ((View) map.getParent()).getId());
        assertTrue(SdlConnectionManager.getInstance().isActive());
        assertTrue(engine.contains("video STATE_STARTED"));

        OnButtonPress press = new OnButtonPress();
        press.setButtonName(ButtonName.PRESET_4);
        press.setButtonPressMode(ButtonPressMode.SHORT);
        // A short PRESET_4 press is delivered synchronously, so it is recorded without idling the
        // looper.
        HeadUnit.send(press);
        assertEquals(Arrays.asList("273 down"), EngineKeys.received);
    }

    @Test
    public void aStoppedServiceNoLongerRetriesTheWifiLink() throws Exception {
        Intent wifi = new Intent(RuntimeEnvironment.getApplication(), GarminSdlService.class).putExtra("ipAddress", "127.0.0.1");
        // Starts the service with the Wi-Fi address twice, as startIds 1 and 2, then destroys it
        // before any retry is due.
        Robolectric.buildService(GarminSdlService.class, wifi).create().startCommand(0, 1).startCommand(0, 2).destroy();
        Thread.sleep(3500); // the first retry is due after 3 s
        // Runs whatever came due on the main looper during the wait.
        ShadowLooper.idleMainLooper();
        assertEquals(-1, SdlConnectionManager.getInstance().getState()); // no Wi-Fi manager made again
    }

    @Test
    public void vehicleSpeedAndFuelReachTheEngineFrontEnd() {
        OnVehicleData data = new OnVehicleData();
        data.setSpeed(42.5);
        data.setFuelLevel(0.437);
        data.setFuelLevelState(ComponentVolumeStatus.LOW);
        HeadUnit.send(data);

        // The engine gets the speed unchanged. The fuel level 0.437 arrives as a fuel range of
        // 44.0, and LOW becomes a low-fuel flag of true, in that order.
        assertEquals(Arrays.asList("speed 42.5", "fuel range 44.0", "low fuel true"), engine);
    }
}
