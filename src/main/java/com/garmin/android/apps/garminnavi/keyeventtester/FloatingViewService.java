/*
 * Runs as a foreground service that floats a small draggable panel over the app's current activity
 * window, for injecting navigation keys and toggling SDL state by hand. Taps on the direction, OK
 * and back buttons become key codes passed to OSNative.handleKeyEvent, and the switch drives
 * GalService's SDL-enabled flag, vehicle details and video state. onCreate builds and attaches the
 * panel, onStartCommand moves the service to the foreground, and onDestroy turns SDL and video off
 * and detaches the panel. The windowManager and floatingView fields are shared by creation,
 * dragging and teardown.
 */
package com.garmin.android.apps.garminnavi.keyeventtester;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.garmin.android.apps.garminnavi.sdl.GarminSdlService;
import com.garmin.android.apps.motorize.R;
import com.garmin.android.gal.app.NavigationApplication;
import com.garmin.android.gal.objs.GarminServiceException;
import com.garmin.android.gal.service.GarminOsService;
import com.garmin.android.gal.service.OSNative;

import gal.GalService;

public class FloatingViewService extends Service implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private View floatingView;
    private WindowManager windowManager;

    /**
     * Posts the ongoing notification, with ID 1, that the service needs to run in the foreground;
     * tapping it opens the system settings page for this app. Creating the channel on every start
     * does not duplicate it, because the platform keeps a single channel per ID.
     */
    private void startForegroundNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationChannel notificationChannel = new NotificationChannel("garmin_map_icon", "garmin_map_icon", NotificationManager.IMPORTANCE_DEFAULT);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(notificationChannel);
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        // FLAG_IMMUTABLE is added only above Android R, where a PendingIntent must declare its
        // mutability; older releases get FLAG_UPDATE_CURRENT alone.
        Notification notification = new Notification.Builder(this, notificationChannel.getId()).setSmallIcon(R.drawable.ic_app_running_notification).setContentTitle(getString(R.string.app_running_notification_title, getString(R.string.app_name))).setContentText(getString(R.string.app_running_notification_text)).setContentIntent(PendingIntent.getActivity(this, 0, intent, Build.VERSION.SDK_INT > Build.VERSION_CODES.R ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT)).build();
        // From Android 14 a foreground service must name its type, so the special-use type is
        // passed there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
        } else {
            startForeground(1, notification);
        }
    }

    /**
     * Returns null, so the service cannot be bound and is used only through start requests.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Maps the tapped button to an SDL key code, for example button_up to KeyType.UP. Any other
     * view falls through to KeyType.UNKNOWN, which is still sent.
     */
    @Override
    public void onClick(View v) {
        int value;
        int id = v.getId();
        if (id == R.id.button_back) {
            value = GarminSdlService.KeyType.BACK.getValue();
        } else if (id == R.id.button_ok) {
            value = GarminSdlService.KeyType.RETURN.getValue();
        } else if (id == R.id.button_up) {
            value = GarminSdlService.KeyType.UP.getValue();
        } else if (id == R.id.button_down) {
            value = GarminSdlService.KeyType.DOWN.getValue();
        } else if (id == R.id.button_left) {
            value = GarminSdlService.KeyType.LEFT.getValue();
        } else if (id == R.id.button_right) {
            value = GarminSdlService.KeyType.RIGHT.getValue();
        } else {
            value = GarminSdlService.KeyType.UNKNOWN.getValue();
        }
        OSNative.handleKeyEvent(value, true);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Inflated with no parent, because the window manager and not a view hierarchy owns the
        // panel.
        this.floatingView = LayoutInflater.from(this).inflate(R.layout.layout_floating_widget, null);
        // A panel window must attach to an existing app window, so it borrows the token of the
        // current activity's decor view; that activity must still be alive when the service is
        // created. FLAG_NOT_FOCUSABLE leaves key focus with the window underneath.
        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_PANEL, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        layoutParams.token = NavigationApplication.getInstance().getActivity().get().getWindow().getDecorView().getWindowToken();
        this.windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        this.windowManager.addView(this.floatingView, layoutParams);
        this.floatingView.findViewById(R.id.button_up).setOnClickListener(this);
        this.floatingView.findViewById(R.id.button_down).setOnClickListener(this);
        this.floatingView.findViewById(R.id.button_left).setOnClickListener(this);
        this.floatingView.findViewById(R.id.button_right).setOnClickListener(this);
        this.floatingView.findViewById(R.id.button_ok).setOnClickListener(this);
        this.floatingView.findViewById(R.id.button_back).setOnClickListener(this);
        ((Switch) this.floatingView.findViewById(R.id.sdl_state_switch)).setOnCheckedChangeListener(this);
        // Dragging moves the whole panel by changing the shared layoutParams offsets and applying
        // them to the window again.
        this.floatingView.findViewById(R.id.relativeLayoutParent).setOnTouchListener(new View.OnTouchListener() {
            private int initialX;
            private int initialY;
            private float initialTouchX;
            private float initialTouchY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // Records where the panel and the finger start, so each move is measured from the
                // press point rather than added up step by step.
                if (action == MotionEvent.ACTION_DOWN) {
                    this.initialX = layoutParams.x;
                    this.initialY = layoutParams.y;
                    this.initialTouchX = event.getRawX();
                    this.initialTouchY = event.getRawY();
                    return true;
                } else if (action == MotionEvent.ACTION_UP) {
                    return true;
                } else {
                    if (action != MotionEvent.ACTION_MOVE) {
                        return false;
                    }
                    // Example: with the panel at x 10, y 20 and the press at raw 100, 200, a move
                    // to raw 130, 190 puts the panel at x 40, y 10.
                    layoutParams.x = this.initialX + ((int) (event.getRawX() - this.initialTouchX));
                    layoutParams.y = this.initialY + ((int) (event.getRawY() - this.initialTouchY));
                    FloatingViewService.this.windowManager.updateViewLayout(FloatingViewService.this.floatingView, layoutParams);
                    return true;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // SDL is disabled and video stopped on teardown whatever the switch showed; failures
            // are only printed, so the panel is still removed.
            GalService.getInstance().setSdlEnabled(false);
            GalService.getInstance().setVideoState(GarminOsService.SdlVideoState.STATE_STOPPED);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (GarminServiceException e) {
            e.printStackTrace();
        }
        if (this.floatingView != null) {
            this.windowManager.removeView(this.floatingView);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        try {
            GalService.getInstance().setSdlEnabled(isChecked);
            if (isChecked) {
                // Enabling supplies fixed vehicle details and an ESN before video is started;
                // disabling leaves those details as they were last set.
                GalService.getInstance().setVehicleInfo("Examplemotors", "LYWW20", "2021", "EXM");
                GalService.getInstance().setEsn("3989772735");
            }
            GarminOsService.SdlVideoState sdlVideoState = GarminOsService.SdlVideoState.STATE_STOPPED;
            if (isChecked) {
                sdlVideoState = GarminOsService.SdlVideoState.STATE_STARTED;
            }
            GalService.getInstance().setVideoState(sdlVideoState);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (GarminServiceException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Foreground promotion happens on every start request rather than in onCreate, so the
        // notification is posted again for each request.
        startForegroundNotification();
        return super.onStartCommand(intent, flags, startId);
    }
}
