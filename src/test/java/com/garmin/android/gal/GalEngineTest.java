package com.garmin.android.gal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.garmin.android.gal.app.NavigationApplication;
import com.garmin.android.gal.jni.GalEventManager;
import com.garmin.android.gal.objs.Event;
import com.garmin.android.gal.objs.EventHandler;
import com.garmin.android.gal.objs.GarminServiceException;
import com.garmin.android.gal.service.GarminOsService;
import com.garmin.android.gal.service.OSNative;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = NavigationApplication.class)
public class GalEngineTest {

    @Test
    public void engineEventReachesRegisteredHandlerAsMessage() {
        final List<Integer> whats = new ArrayList<Integer>();
        final List<Event> events = new ArrayList<Event>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                whats.add(message.what);
                events.add((Event) message.getData().getParcelable(EventHandler.EVENT_EXTRA));
            }
        };
        EventHandler eventHandler = new EventHandler(handler, Event.Type.TYPE_NAV_ARRIVAL);
        GalEventManager.registerHandler(eventHandler);

        GalEventManager.handleNotification(new Event(Event.Type.TYPE_NAV_OFF_ROUTE.ordinal(), 1, null, "", null));
        GalEventManager.handleNotification(new Event(Event.Type.TYPE_NAV_ARRIVAL.ordinal(), 7, null, "", null));
        shadowOf(Looper.getMainLooper()).idle();
        GalEventManager.unregisterHandler(eventHandler);

        assertEquals(1, whats.size());
        assertEquals(Event.Type.TYPE_NAV_ARRIVAL.ordinal(), (int) whats.get(0));
        assertEquals(7, events.get(0).getIntData());
    }

    @Test
    public void bindingStoresBinderAndInitMakesEngineAvailable() throws Exception {
        NavigationApplication app = (NavigationApplication) RuntimeEnvironment.getApplication();
        binding.GalService.setBinder(null);
        assertThrows(GarminServiceException.class, () -> client.GalService.getInstance());

        GarminOsService service = Robolectric.buildService(GarminOsService.class).get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GarminOsService.class),
                service.onBind(new Intent()));
        app.startGarminOsService();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(app.isBound());
        assertEquals(0, client.GalService.getInstance().getNavState());
        assertFalse(NavigationApplication.isGarminOsAvailable());

        OSNative.init();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(NavigationApplication.isGarminOsAvailable());
    }
}
