/*
 * Runs a location-type foreground service that holds a persistent notification while the app works
 * with GPS. On creation it calls the GPS manager singleton's start check. Each start command then
 * creates the notification channel and posts the notification: tapping its body reopens the main
 * activity, and its exit action sends a close broadcast to the receiver.
 */
package com.garmin.android.apps.garminnavi.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import app.util.GpsManager
import com.garmin.android.apps.garminnavi.GarminNaviActivity
import com.garmin.android.apps.garminnavi.receiver.CloseAppReceiver
import com.garmin.android.apps.motorize.R

class GarminOsLocationService : Service() {
    private val channelId = "garmin_location_service"
    private val channelName = "garmin_location_service"
    private val foregroundNotificationId = 2

    fun startForegroundNotification() {
        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val channel = NotificationChannel(
            channelId,
            channelName,
            NotificationManager.IMPORTANCE_DEFAULT
        )
        // Creating a channel whose id already exists does not make a second channel, so calling
        // this on every start command does not add channels.
        notificationManager.createNotificationChannel(channel)

        val openAppIntent = Intent(
            applicationContext,
            GarminNaviActivity::class.java
        )
        // Above API 30 a mutability flag is required, so FLAG_IMMUTABLE is added there.
        // FLAG_UPDATE_CURRENT reuses the request-code-0 intent and only replaces its extras.
        val pendingOpenAppIntent = PendingIntent.getActivity(
            this,
            0,
            openAppIntent,
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R)
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            else
                PendingIntent.FLAG_UPDATE_CURRENT
        )

        val closeIntent = Intent(this, CloseAppReceiver::class.java)
        closeIntent.action = CloseAppReceiver.closeAppAction
        closeIntent.putExtra(Notification.EXTRA_NOTIFICATION_ID, 0)

        val pendingCloseIntent = PendingIntent.getBroadcast(
            this, 0, closeIntent,
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) PendingIntent.FLAG_IMMUTABLE else 0
        )

        val notification = NotificationCompat.Builder(this, channel.id)
            .setSmallIcon(R.drawable.ic_app_running_notification)
            .setContentTitle(
                getString(
                    R.string.app_running_notification_title,
                    getString(R.string.app_name)
                )
            )
            .setContentText(getString(R.string.open_app_prompt_notification_text))
            .setContentIntent(pendingOpenAppIntent)
            .addAction(
                android.R.drawable.btn_default,
                getString(R.string.lbl_exit),
                pendingCloseIntent
            ).build()
        // From API 34 the type argument declares this as a location service. The manifest must
        // also declare the same type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            startForeground(
                foregroundNotificationId,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
            )
        } else {
            startForeground(foregroundNotificationId, notification)
        }
    }

    /**
     * Returning null refuses binding, so this service can only be started.
     */
    override fun onBind(intent: Intent): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        GpsManager.getInstance().checkGpsStartRequired()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startForegroundNotification()
        // If the system kills the service, it restarts it and redelivers the last intent, so the
        // notification is posted again.
        return START_REDELIVER_INTENT
    }
}
