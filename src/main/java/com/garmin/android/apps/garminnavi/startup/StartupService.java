package com.garmin.android.apps.garminnavi.startup;

import android.app.IntentService;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class StartupService extends IntentService {

    public StartupService() {
        super("StartupService");
    }

    private void broadcastStartupCompleted() {
        Intent intent = new Intent("ActivityIntentKeys.STARTUP_COMPLETED_ACTION");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Runs on the IntentService worker thread, so all startup tasks finish before the
        // completion broadcast is sent.
        StartupTaskRunner.getInstance(getApplicationContext()).execute();
        broadcastStartupCompleted();
    }
}
