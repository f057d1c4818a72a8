/*
 * Builds the list of startup tasks, checks its size against the expected count, and runs each task
 * in order on the caller's thread. A single shared instance keeps the context passed on first use.
 */
package com.garmin.android.apps.garminnavi.startup;

import android.content.Context;
import android.util.Log;

import com.garmin.android.gal.app.NavigationApplication;

import java.util.ArrayList;
import java.util.List;

import tasks.AssetExtractTask;
import tasks.StartupTask;

class StartupTaskRunner {

    private final static String tag = "a";
    private Context context;

    private static StartupTaskRunner instance;

    private StartupTaskRunner(Context context) {
        this.context = context;
    }

    /**
     * Later calls ignore their context argument and return the first instance.
     */
    public static StartupTaskRunner getInstance(Context context) {
        if (instance == null) {
            instance = new StartupTaskRunner(context);
        }
        return instance;
    }

    private List<StartupTask> createTasks() {
        List<StartupTask> tasks = new ArrayList<>();

        tasks.add(new AssetExtractTask(context, "Resources.zip", NavigationApplication.getExternalGarminFolder()));
        return tasks;
    }

    private static int expectedTaskCount() {
        return 1;
    }

    private void runTasks() {
        int expectedCount = expectedTaskCount();
        List<StartupTask> tasks = createTasks();

        // Keeps the task list and expectedTaskCount in step: adding a task without raising the
        // count throws here, before any task runs.
        if (tasks.size() != expectedCount) {
            throw new IllegalStateException("The number of tasks must be equal to " + expectedCount);
        }

        for (StartupTask task : tasks) {
            task.execute();
        }
        Log.d(tag, "finish tasks");
    }

    public void execute() {
        runTasks();
    }
}
