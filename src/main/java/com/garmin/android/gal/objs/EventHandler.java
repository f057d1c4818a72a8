package com.garmin.android.gal.objs;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Forwards GAL system events of the registered types to an Android Handler. Each handled event is sent
 * as a Message whose what field is the ordinal of the event's Event.Type and whose data Bundle holds the
 * Event under the EVENT_EXTRA key.
 */
public class EventHandler {

    public static final String EVENT_ACTION = "com.garmin.android.apps.outdoor.GalEvent";  // Action to be used with an Intent Filter when filtering GalEvents.
    public static final String EVENT_EXTRA = "event";                                       // Bundle key under which the Event is stored.

    private List<Event.Type> mEvents = null;
    private Handler mHandler = null;

    /**
     * Creates and initializes a new EventHandler. Handler receives the messages generated in response to a GAL event.
     * 
     * @param h Handler that handles the incoming events.
     * @param events List of events that the handler is associated with.
     */
    public EventHandler(Handler h, List<Event.Type> events) {
        mHandler = h;
        // The caller's list is kept, not copied, so later changes to it change which events
        // handlesEvent reports.
        mEvents = events;
    }
    
    /**
     * Creates and initializes a new EventHandler to handle a specific GAL system Event.
     * Handler receives the messages generated in response to a GAL event.
     * 
     * @param h Handler that handles the incoming events.
     * @param eventType Event type to be associated with the event handler.
     */
    public EventHandler(Handler h, Event.Type eventType) {
        mHandler = h;
        // One-element list so both constructors give handlesEvent the same list form.
        mEvents = new ArrayList<Event.Type>(1);

        // Build event type list
        mEvents.add(eventType);
    }

    /**
     * Returns the list of events the Handler is associated with.
     * 
     * @return Returns the EventHandler object's list of Events as a List<Event.Type>.
     */
    public List<Event.Type> getHandledEvents() {
        return mEvents;
    }
    
    /**
     * Takes a GAL event and handles it. Handling involves sending an Android Handler message.
     * @param event Event to be handled.
     */
    public void handleEvent(Event event) {
        // what carries the Event.Type ordinal, so a receiver can recover the type with
        // Event.Type.values()[msg.what].
        Message m = mHandler.obtainMessage(event.getEventType().ordinal()); // Get a message that will be used to communicate with the Handler's thread

        Bundle bundle = new Bundle();
        bundle.putParcelable(EVENT_EXTRA, event);

        m.setData(bundle);

        // Only queues the message. The Handler processes it later on its own thread, after
        // handleEvent has returned.
        mHandler.sendMessage(m); // Send the message to the Handler's thread
    }
    
    /**
     * Convenience function checks if the event handler is associated with a particular event.
     * @param eventType Event type for which to check EventHandler object's membership.
     * @return Returns true if the EventHandler is associated with the event type, false otherwise.  
     */
    public boolean handlesEvent(Event.Type eventType) {
        for (int i = 0; i < mEvents.size(); i++) {
            // Enum constants are singletons, so == matches by identity. Duplicates in the list do
            // not change the result.
            if (mEvents.get(i) == eventType) {
                return true;
            }
        }
        return false;
    }

}
