/*
 * Singleton that captures the device log into timestamped text files under a "Log" folder in the
 * app's external cache directory and deletes old files there. startRecording launches a logcat
 * process writing to a new file and stopRecording destroys it; the recording flag and the process
 * handle are the state those two calls share, and isRecording reports the flag. getInstance
 * creates the instance lazily without any locking.
 */
package app.util;

import com.garmin.android.gal.app.NavigationApplication;

import gal.parcel.DebugLog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class LogRecorder {
    private final static String TAG = "d";
    private static LogRecorder instance = null;
    private boolean recording = false;
    private Process logcatProcess = null;

    private LogRecorder() {
    }

    public static LogRecorder getInstance() {
        if (instance == null) {
            instance = new LogRecorder();
        }

        return instance;
    }

    /**
     * Deletes entries in the log folder last modified more than keep_days days ago; with keep_days
     * 7 the cutoff is 604,800,000 ms, and a negative value returns without deleting anything.
     */
    public void clearOldRecordLogs(final int keep_days) {
        DebugLog.debug(TAG, "clearOldRecordLogs before " + keep_days + " days ago.");
        if(keep_days < 0) {
            return;
        }
        final long now = System.currentTimeMillis();
        final long keep_period = TimeUnit.DAYS.toMillis(keep_days);
        final File shared_root = NavigationApplication.getAppContext().getExternalCacheDir();
        final File log_dir = new File( shared_root+File.separator+"Log");

        if(log_dir.exists() && log_dir.isDirectory()) {
            if(log_dir.listFiles() != null){
                for (final File log_file : log_dir.listFiles()) {
                    if (now - log_file.lastModified() > keep_period) {
                        log_file.delete();
                    }
                }
            }
        }
    }

    public boolean isRecording(){
        DebugLog.debug(TAG, "isLogRecordRunning :" + recording);
        return recording;
    }

    public void startRecording() {
        DebugLog.debug(TAG, "startRecordLogs");
        if (!recording) {
            final File shared_root = NavigationApplication.getAppContext().getExternalCacheDir();
            final File log_dir = new File(shared_root + File.separator + "Log");
            // Time down to the second keeps file names apart for recordings started at different
            // seconds.
            final String timestamp = new SimpleDateFormat("MM-dd_HH-mm-ss").format(new Date());
            final File logcat_out = new File(log_dir, "logcat_" + timestamp + ".txt");

            if (!shared_root.exists()) {
                shared_root.mkdir();
            }
            if (!log_dir.exists()) {
                log_dir.mkdir();
            }

            try {
                // "logcat -c" clears the existing log buffer first so the file starts with this
                // recording's entries; the handle then refers to the "-f" process that writes to
                // logcat_out.
                logcatProcess = Runtime.getRuntime().exec("logcat -c");
                logcatProcess = Runtime.getRuntime().exec("logcat -f " + logcat_out);
            } catch (IOException e) {
                e.printStackTrace();
            }
            DebugLog.debug(TAG, "startRecordLogs Start!");
        }
        recording = true;
    }

    public void stopRecording() {
        DebugLog.debug(TAG, "stopRecordLogs");
            // Only the logcat process is stopped; the file it wrote stays until clearOldRecordLogs
            // removes it.
            if (logcatProcess != null) {
                logcatProcess.destroy();
            }
        recording = false;
    }
}
