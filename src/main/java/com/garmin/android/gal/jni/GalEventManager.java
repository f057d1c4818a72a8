/*
 * Keeps a static registry of EventHandlers and a per-event count of how many handlers want each
 * event. These counts control native event registration. handleNotification hands each event to
 * every registered handler whose list includes it. It then broadcasts the event as an Intent from
 * the current application context.
 */
package com.garmin.android.gal.jni;

import android.app.Application;
import android.content.Intent;

import com.garmin.android.gal.app.NavigationApplication;
import com.garmin.android.gal.objs.Event;
import com.garmin.android.gal.objs.EventHandler;
import com.garmin.android.gal.service.OSNative;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GalEventManager {

   private static List<EventHandler> handlers = new ArrayList<EventHandler>();
   /**
    * Maps event ordinal to the number of registered handlers for it.
    */
   private static Map<Integer, Integer> handlerCounts = new HashMap<Integer, Integer>();
   private static WeakReference appRef = null;
   
   /**
    * Uses the ordinal as an index into the enum values, so any out-of-range number, for example
    * -1, gives TYPE_INVALID.
    */
   public static Event.Type toEventType(int eventType) {
      if (eventType >= 0 && eventType <= Event.Type.TYPE_MAX.ordinal()) {
         return Event.Type.values()[eventType];
      }
      return Event.Type.TYPE_INVALID;
   }
   
   public static void registerHandler(EventHandler handler) {
      synchronized (handlers) {
         // A handler appears in the list only once, but its events are still counted again below
         // on a repeat registration.
         if (!handlers.contains(handler)) {
            handlers.add(handler);
         }
      }
      List<Event.Type> events = handler.getHandledEvents();
      synchronized (handlerCounts) {
         for (int i = 0; i < events.size(); ++i) {
            int eventId = events.get(i).ordinal();
            // Native registration is requested for every event on every call, even when the event
            // already has handlers.
            OSNative.registerForEvent(eventId);
            if (handlerCounts.containsKey(eventId)) {
               int count = handlerCounts.get(eventId);
               handlerCounts.put(eventId, ++count);
            } else {
               handlerCounts.put(eventId, 1);
            }
         }
      }
   }
   
   public static void unregisterHandler(EventHandler handler) {
      synchronized (handlers) {
         // The handler is removed from the list first, so it gets no further events while the
         // counts are updated.
         handlers.remove(handler);
      }
      List<Event.Type> events = handler.getHandledEvents();
      synchronized (handlerCounts) {
         for (int i = 0; i < events.size(); ++i) {
            int eventId = events.get(i).ordinal();
            // Native deregistration happens only when the last handler goes. For example, with two
            // handlers on TYPE_GAL_INIT_DONE the count drops 2 → 1 with no deregistration, and
            // then 1 → 0 deregisters the event and removes its entry.
            if (handlerCounts.get(eventId) == 1) {
               OSNative.deregisterForEvent(eventId);
            }
            int count = handlerCounts.get(eventId);
            if (--count <= 0) {
               handlerCounts.remove(eventId);
            } else {
               handlerCounts.put(eventId, count);
            }
         }
      }
   }
   
   public static void handleNotification(Event event) {
      int eventType = event.getEventType().ordinal();
      if (eventType < 0 || eventType > Event.Type.TYPE_MAX.ordinal()) {
         return;
      }
      // Handlers run on the caller's thread while the list lock is held, so a slow handler delays
      // register and unregister calls.
      synchronized (handlers) {
         for (int i = 0; i < handlers.size(); ++i) {
            EventHandler handler = handlers.get(i);
            if (handler.handlesEvent(event.getEventType())) {
               handler.handleEvent(event);
            }
         }
      }
      // The application reference follows the context that NavigationApplication.onCreate sets.
      // The event type name goes in the category so receivers can filter on it.
      if (null == appRef || appRef.get() != NavigationApplication.getAppContext()) {
         appRef = new WeakReference(NavigationApplication.getAppContext());
      }
      if (null != appRef && null != appRef.get()) {
         Intent intent = new Intent();
         intent.setAction("com.garmin.android.apps.outdoor.GalEvent");
         intent.addCategory(event.getEventType().name());
         // The event is placed as a Parcelable or Serializable extra under the key "event".
         intent.putExtra("event", event);
         ((Application) appRef.get()).sendBroadcast(intent);
      }
   }
}
