/*
 * Shuts the app down when the close-app broadcast action arrives, by calling
 * GarminNaviApplication's powerDownAndExit.
 */
package com.garmin.android.apps.garminnavi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garmin.android.apps.garminnavi.GarminNaviApplication;

public final class CloseAppReceiver extends BroadcastReceiver {
    public static final Companion companion;
    public static final String closeAppAction;

    static {
        companion = new Companion();
        // Senders must use exactly this action string, because onReceive compares it with equals.
        closeAppAction = "com.garmin.motorize.closeapp";
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Intents with no action, or with any other action, are ignored.
        if (action != null && action.equals(closeAppAction)) {
            GarminNaviApplication.Companion.powerDownAndExit();
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
