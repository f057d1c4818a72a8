/*
 * Receives a service event and its context and branches on the event type; only the listed
 * proximity types are matched, and any other type passes through untouched.
 */
package garmin;

import android.content.Context;

import com.garmin.android.gal.objs.Event;

public abstract class ProximityEvents {
    public static void handleEvent(Context context, Event event) {
        // Proximity event types are recognised but not acted on.
        switch (event.getEventType()) {
            case TYPE_PROXIMITY_NEW_ALARM:
            case TYPE_PROXIMITY_ALARM_REMOVED:
            case TYPE_PROXIMITY_ALARM_LIST_CLEARED:
            case TYPE_PROXIMITY_NEW_EARLY_SPD_WARNING:
            case TYPE_PROXIMITY_EARLY_SPD_WARNING_REMOVED:
            case TYPE_PROXIMITY_EARLY_SPD_WARNING_LIST_CLEARED:
                break;
        }
    }
}
