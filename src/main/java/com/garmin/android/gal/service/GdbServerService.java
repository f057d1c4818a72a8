/*
 * Starts or stops a gdbserver binary kept under the app's lib directory, attached to this app's
 * own process. Intents are handled one at a time on the IntentService worker thread. The start
 * action launches the binary on TCP port 5039. The stop action finds the binary's pid by scanning
 * ps output for its path, then runs kill -9 on it. Null intents and other actions are ignored.
 */
package com.garmin.android.gal.service;

import android.app.IntentService;
import android.content.Intent;

import gal.parcel.DebugLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class GdbServerService extends IntentService {

    private static String TAG="GdbServerService";
    
    public GdbServerService() {
        super("GdbServerService");
    }
    
    private String getGdbServerPath() {
        // The path is built from the parent of the files directory, giving <app data
        // dir>/lib/gdbserver.
        String appDataPath = getFilesDir().getParent();
        return (appDataPath + "/lib/gdbserver");
    }
    
    private void startGdbServer() {
        String gdbServerPath = getGdbServerPath();
        try {
            ProcessBuilder gdbServerBuilder;
            // Attaches to myPid(), the process running this service. The child's merged output
            // stream is never read.
            gdbServerBuilder = new ProcessBuilder().command(gdbServerPath, "tcp:5039", "--attach", "" + android.os.Process.myPid());
            gdbServerBuilder.redirectErrorStream(true);
            gdbServerBuilder.start();
        } catch (IOException e) {
            DebugLog.error(TAG, e.toString());
        }
    }
    
    // Return gdbserver pid if running or zero if not.
    private int findGdbServerPid() {
        BufferedReader input = null;
        int gdbServerPid = 0;
        try {
            String gdbServerPath = getGdbServerPath();
            ProcessBuilder psBuilder;
            psBuilder = new ProcessBuilder().command("ps");
            Process ps;
            ps = psBuilder.start();
            input = new BufferedReader(new InputStreamReader(ps.getInputStream()));
            String output = input.readLine();
            while (output != null) {
                // Matches the first ps line containing the binary path. The pid is read as the
                // second space-separated column: the code skips to the first space, then past the
                // run of spaces, then collects characters up to the next space. For example,
                // "u0_a12   4321  ..." gives 4321. The method returns 0 when no line matches or
                // the ps call fails.
                if (output.indexOf(gdbServerPath) >= 0) {
                    // Get process id from ps output
                    int startPidSearch = output.indexOf(' ');
                    while (output.charAt(++startPidSearch) == ' ');
                    StringBuffer strPid = new StringBuffer();
                    while (output.charAt(startPidSearch) != ' ') 
                        strPid.append(output.charAt(startPidSearch++));  
                    gdbServerPid = Integer.parseInt(strPid.toString());
                    break;
                }
                output = input.readLine();
            }
        } catch (IOException e) {
            DebugLog.error(TAG, e.toString());
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
        }
        return gdbServerPid;
    }
    
    private void stopGdbServer() {
        int gdbServerPid = findGdbServerPid();
        // A pid of 0 means no match was found, so no kill is attempted.
        if (gdbServerPid != 0) {
            try {
                ProcessBuilder killBuilder;
                killBuilder = new ProcessBuilder().command("kill", "-9", "" + gdbServerPid);
                killBuilder.redirectErrorStream(true);
                killBuilder.start();
            } catch (IOException e) {
                DebugLog.error(TAG, e.toString());
            }
        }
    }
    
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            if ("com.garmin.android.GDBSERVER_START".equals(intent.getAction())) {
                startGdbServer();
            } else if ("com.garmin.android.GDBSERVER_STOP".equals(intent.getAction())) {
                stopGdbServer();
            }
        }
    } 

}
