/*
 * Reports whether an active network is connected to native code, sending the ConnectionState
 * ordinal only when it changes. init creates the singleton, which starts a HandlerThread and
 * registers with GalEventManager for the GAL init-done event. ServiceHandler receives that event
 * on the thread's looper and calls onGalInitDone. That method registers the connectivity broadcast
 * receiver and pushes the current state. connectionState starts disconnected, so the first native
 * call happens only once a connection is seen.
 */
package com.garmin.android.gal.jni;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.garmin.android.gal.objs.Event;
import com.garmin.android.gal.objs.EventHandler;

import java.util.Arrays;
import java.util.List;

public class ConnectedServicesManager {

    private Looper serviceLooper = null;
    private EventHandler eventHandler = null;
    private ServiceHandler serviceHandler = null;
    private static ConnectedServicesManager instance = null;
    private Context context;
    
    public enum ConnectionState {
       STATE_DISCONNECTED, 
       STATE_CONNECTED;
    };
    
    private HandlerThread handlerThread = new HandlerThread("CSM Handler Thread");
    /**
     * Held as an ordinal, which is the value passed to native code.
     */
    private int connectionState = ConnectionState.STATE_DISCONNECTED.ordinal();
    
    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
       @Override
       public void onReceive(Context context, Intent intent) {
          String action = intent.getAction();
          // Broadcasts for other actions are ignored.
          if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
              updateConnectionState();
          }
       }
    };
    
    public static void init(final Context context) {
        // Later calls are ignored, so the context from the first call is kept.
        if (null == instance) {
            instance = new ConnectedServicesManager(context);
        }
    }

    private ConnectedServicesManager(final Context context) {
        this.context = context;
        startEventThread();
    }

    /**
     * Called once the GAL init done event arrives; starts watching connectivity
     * and reports the current connection state.
     */   
    private void onGalInitDone() {
        registerConnectivityReceiver();
        updateConnectionState();
    }
    
    private void registerConnectivityReceiver() {
       IntentFilter filter = new IntentFilter();
       filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
       context.registerReceiver(connectivityReceiver, filter);
    }

    private void startEventThread() {
        HandlerThread thread = new HandlerThread("CsmEventHandler", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        serviceLooper = thread.getLooper();

        handlerThread.start(); // Create HandlerThread
        // Create Handler
        serviceHandler = new ServiceHandler(handlerThread.getLooper());

        List<Event.Type> events = Arrays.asList(Event.Type.TYPE_GAL_INIT_DONE);
        eventHandler = new EventHandler(serviceHandler, events);
        // The handler is registered with GalEventManager before any receiver exists. Connectivity
        // is not watched until the init-done event arrives.
        GalEventManager.registerHandler(eventHandler);
    }

    private static class ServiceHandler extends Handler {
        ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // msg.what is mapped back to an event type, and an out-of-range value becomes
            // TYPE_INVALID, which falls to default.
            Event.Type eventType = GalEventManager.toEventType(msg.what);

            switch (eventType) {
            case TYPE_GAL_INIT_DONE:
                // Goes through the static instance, which init assigns.
                instance.onGalInitDone();
                break;
            default:
                break;
            }
        }
    }

    public static ConnectedServicesManager getInstance() {
        return instance;
    }
    
    /**
     * Returns only whether there is a connected active network, not how it is connected.
     */
    private int getState() {
       boolean connected = false;
       
       if(context != null) {
          ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
          // With no active network the result is null, which counts as disconnected.
          NetworkInfo ni = cm.getActiveNetworkInfo();
          connected = (ni!= null && ni.isConnected());
       }
       
       return (connected)? ConnectionState.STATE_CONNECTED.ordinal() : ConnectionState.STATE_DISCONNECTED.ordinal();
    }
    
    /**
     * Synchronized because receiver broadcasts and the init-done handler can both call it. The
     * comparison means repeated broadcasts with the same state reach native code only once.
     */
    private synchronized void updateConnectionState() {
       final int state = getState();
       if(state != connectionState) {
          connectionState = state;
          _onServiceStateChanged(connectionState);
       }
    }
    
    /**
     * Native method to pass the current connection state to native code
     */
    private native void _onServiceStateChanged(final int newState);
}
