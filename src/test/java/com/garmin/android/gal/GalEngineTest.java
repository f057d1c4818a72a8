/*
 * Tests the plumbing between the app and the engine under Robolectric, with NavigationApplication
 * as the application. The areas covered are event dispatch to handlers and broadcasts, service
 * binding and availability, the navigation service, media scanning, two-finger rotation, the
 * client token, audio prompt playback and location polling. Most tests swap in an anonymous
 * GarminOsBinder through binding.GalService.setBinder, so calls from app code land in local lists
 * or counters. Asynchronous work is driven by idling or advancing shadow loopers, or by bounded
 * polling. binding.GalService and static handler registrations are shared state; tests either set
 * them fresh or undo them.
 */
package com.garmin.android.gal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.MotionEvent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.garmin.android.gal.app.NavigationApplication;
import com.garmin.android.gal.internal.MapCommand;
import com.garmin.android.gal.jni.AudioPlayer;
import com.garmin.android.gal.jni.GalEventManager;
import com.garmin.android.gal.jni.GarminOsLocationManager;
import com.garmin.android.gal.jni.GarminUtils;
import com.garmin.android.gal.objs.Event;
import com.garmin.android.gal.objs.EventHandler;
import com.garmin.android.gal.objs.GarminServiceException;
import com.garmin.android.gal.service.GarminOsService;
import com.garmin.android.gal.service.NavigationService;
import com.garmin.android.gal.service.OSNative;
import com.garmin.android.gal.widget.MapViewTouchInterpreter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = NavigationApplication.class)
public class GalEngineTest {

    @Test
    public void engineEventReachesRegisteredHandlerAsMessage() {
        final List<Integer> whats = new ArrayList<Integer>();
        final List<Event> events = new ArrayList<Event>();
        // Runs on the main looper. It records each message's what and the Event stored under
        // EVENT_EXTRA.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                whats.add(message.what);
                events.add((Event) message.getData().getParcelable(EventHandler.EVENT_EXTRA));
            }
        };
        // This handler is registered for TYPE_NAV_ARRIVAL only.
        EventHandler eventHandler = new EventHandler(handler, Event.Type.TYPE_NAV_ARRIVAL);
        GalEventManager.registerHandler(eventHandler);
        final List<Intent> broadcast = new ArrayList<Intent>();
        IntentFilter filter = new IntentFilter(EventHandler.EVENT_ACTION);
        // Also listens for the EVENT_ACTION broadcast, which is sent for every event type.
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcast.add(intent);
            }
        }, filter, Context.RECEIVER_NOT_EXPORTED);

        // OFF_ROUTE carries int 1 and ARRIVAL carries int 7. Only the second matches the handler's
        // type.
        GalEventManager.handleNotification(new Event(Event.Type.TYPE_NAV_OFF_ROUTE.ordinal(), 1, null, "", null));
        GalEventManager.handleNotification(new Event(Event.Type.TYPE_NAV_ARRIVAL.ordinal(), 7, null, "", null));
        // Delivers both the handler messages and the broadcasts that were queued on the main
        // looper.
        shadowOf(Looper.getMainLooper()).idle();
        // Unregistered so the static registry does not call this handler in later tests.
        GalEventManager.unregisterHandler(eventHandler);

        // The handler saw one message, the arrival with 7. Both events were broadcast, and the
        // second broadcast carries the type name as its category.
        assertEquals(1, whats.size());
        assertEquals(Event.Type.TYPE_NAV_ARRIVAL.ordinal(), (int) whats.get(0));
        assertEquals(7, events.get(0).getIntData());
        assertEquals(2, broadcast.size());
        assertTrue(broadcast.get(1).hasCategory(Event.Type.TYPE_NAV_ARRIVAL.name()));
        assertEquals(7, ((Event) broadcast.get(1).getParcelableExtra(EventHandler.EVENT_EXTRA)).getIntData());
    }

    @Test
    public void bindingStoresBinderAndInitMakesEngineAvailable() throws Exception {
        NavigationApplication app = (NavigationApplication) RuntimeEnvironment.getApplication();
        // With no binder set, client.GalService.getInstance throws GarminServiceException.
        binding.GalService.setBinder(null);
        assertThrows(GarminServiceException.class, () -> client.GalService.getInstance());

        GarminOsService service = Robolectric.buildService(GarminOsService.class).get();
        // bindService for the engine component returns the real service's onBind binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GarminOsService.class),
                service.onBind(new Intent()));
        // startGarminOsService only asks to bind. The connection callback runs when the main
        // looper is idled.
        app.startGarminOsService();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(app.isBound());
        assertEquals(0, client.GalService.getInstance().getNavState());
        // Being bound is not enough: the engine counts as available only after OSNative.init.
        assertFalse(NavigationApplication.isGarminOsAvailable());

        OSNative.init();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(NavigationApplication.isGarminOsAvailable());
    }

    @Test
    public void stopNavIntentStopsNavigationAndTheServiceReportsItsStateEachSecond() {
        final List<Boolean> active = new ArrayList<Boolean>();
        // Records each stopNavigating argument.
        binding.GalService.setBinder(Robolectric.buildService(GarminOsService.class).get().new GarminOsBinder() {
            @Override
            public void stopNavigating(boolean detail) {
                active.add(detail);
            }
        });
        final int[] updates = {0};
        NavigationApplication app = (NavigationApplication) RuntimeEnvironment.getApplication();
        // Counts NAV_STATE_UPDATE local broadcasts while the service runs.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updates[0]++;
            }
        }, new IntentFilter("com.garmin.roadrunner.NAV_STATE_UPDATE"));
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED));

        // The STOP_NAV intent is only used by startCommand; create() alone does not stop
        // navigation.
        ServiceController<NavigationService> navigation = Robolectric.buildService(NavigationService.class,
                new Intent("com.garmin.roadrunner.STOP_NAV")).create();
        // Advances the main looper clock by 2 s. With one report per second, this yields at least
        // two updates.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(updates[0] >= 2);
        navigation.startCommand(0, 1);
        // stopNavigating is called exactly once, with false.
        assertEquals(Arrays.asList(false), active);
        navigation.destroy();
    }

    @Test
    public void mtpScanAsksTheMediaScannerForTheFile() {
        GarminUtils.doMTPScan("/sdcard/GPX/ride.gpx");
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The scan request is the most recent broadcast.
        Intent scan = sent.get(sent.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.parse("file:///sdcard/GPX/ride.gpx"), scan.getData());
    }

    /**
     * Builds an event with one pointer per (x, y) pair in xy, with ids 0 to n−1. An odd trailing
     * value is dropped by the integer division.
     */
    private static MotionEvent touch(int action, float... xy) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Both times are 0, precision is 1 on each axis, and the meta state, button state, device,
        // edge flags, source and flags are all 0.
        return MotionEvent.obtain(0, 0, action, ids.length, ids, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void turningTwoFingersRotatesTheMapWithTheSecondFingerLeftOfTheFirst() {
        final List<MapCommand.CommandType> sent = new ArrayList<MapCommand.CommandType>();
        // Records each command type and returns the command unchanged.
        MapViewTouchInterpreter touches = new MapViewTouchInterpreter(command -> {
            sent.add(command.getCommand());
            return command;
        }, RuntimeEnvironment.getApplication(), null);
        touches.handleTouch(touch(MotionEvent.ACTION_DOWN, 300, 300));
        // The second finger goes down at pointer index 1, packed into the action with
        // ACTION_POINTER_INDEX_SHIFT.
        touches.handleTouch(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 300, 300, 200, 300));
        touches.handleTouch(touch(MotionEvent.ACTION_MOVE, 300, 300, 200, 300));
        // The vector from the first finger to the second goes from (−100, 0) to (−86.6, −50). Its
        // length stays 100 while it turns by 30 degrees, so this is a pure rotation with no pinch.
        touches.handleTouch(touch(MotionEvent.ACTION_MOVE, 300, 300, 213.4f, 250));
        assertTrue(sent.contains(MapCommand.CommandType.ROTATE_TO));
    }

    @Test
    public void clientTokenIsAPositiveNumberEvenWithoutAnAndroidId() {
        // An empty ANDROID_ID must still produce a token that parses as a non-negative long.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "");
        assertTrue(Long.parseLong(NavigationApplication.getClientGeneratedToken()) >= 0);
    }

    @Test
    public void promptsWrittenWhileIdleOrAfterStopArePlayed() throws Exception {
        List<Byte> played = Collections.synchronizedList(new ArrayList<Byte>());
        // Records the first byte of each written buffer. Buffers whose first byte is 0 are
        // skipped, so each prompt counts once.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
            if (data[0] != 0) {
                played.add(data[0]);
            }
        });
        // Prompts 1 to 3 are written in turn. The player is stopped only before the third, so that
        // write follows a stop.
        for (byte prompt = 1; prompt <= 3; prompt++) {
            if (prompt == 3) {
                AudioPlayer.AudioPlayer_stopAudio();
            }
            // 16 kHz mono 16-bit PCM, so the two bytes make one sample.
            AudioPlayer.AudioPlayer_writeAudio(AudioManager.STREAM_MUSIC, 16000, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, new byte[] {prompt, prompt});
            // Waits up to 250 × 20 ms = 5 s until the number of prompts played equals the prompt
            // number.
            for (int i = 0; i < 250 && played.size() < prompt; i++) {
                Thread.sleep(20);
            }
            assertEquals(prompt, played.size());
        }
    }

    @Test
    public void locationPollStopsWhenTheEngineTurnsLocationOff() {
        final boolean[] enabled = {true};
        final int[] polls = {0};
        GarminOsService service = Robolectric.buildService(GarminOsService.class).get();
        // Counts how often the location code checks isGpsSimulatorEnabled, and answers from
        // enabled[0].
        binding.GalService.setBinder(service.new GarminOsBinder() {
            @Override
            public boolean isGpsSimulatorEnabled() {
                polls[0]++;
                return enabled[0];
            }
        });
        // Creating the manager starts a looper thread named LocationHandler. The loop below finds
        // it by that name; if it is missing, poller stays null and the shadowOf calls fail.
        GarminOsLocationManager.getInstance();
        Looper poller = null;
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper.getThread().getName().equals("LocationHandler")) {
                poller = looper;
            }
        }
        // Polls for 2 s while enabled. After the switch to disabled, 1 s is allowed for the poll
        // that sees it, and the count is then fixed.
        shadowOf(poller).idleFor(Duration.ofSeconds(2));
        enabled[0] = false;
        shadowOf(poller).idleFor(Duration.ofSeconds(1));
        int pollsWhenOff = polls[0];
        // Five more seconds must not add a single poll.
        for (int i = 0; i < 5; i++) {
            shadowOf(poller).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(pollsWhenOff, polls[0]);
    }
}
