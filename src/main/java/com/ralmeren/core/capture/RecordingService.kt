/*
 * A foreground service that every start command promotes to foreground with the recording
 * notification, picking its starting or saving variant by the intent's action. The companion's
 * start and showFinishing both go through startForegroundService, so each also runs onStartCommand
 * and re-posts the notification. updateNotification re-posts it directly through
 * NotificationManager under the same id, and stop ends the service.
 */
package com.ralmeren.core.capture

import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.content.ContextCompat
import app.capture.CaptureNotifications

/**
 * The foreground service (microphone type) that keeps the process alive while a recording runs,
 * showing the ongoing capture notification: "starting" while recording, "saving" while the
 * recording is finished in the background.
 */
class RecordingService : Service() {

    /**
     * Not bindable; the service is driven only by start intents.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent, or any action other than the finishing one, counts as starting.
        val finishing = intent?.action == ACTION_FINISHING
        val notification = CaptureNotifications.buildRecordingNotification(this, isStarting = !finishing)
        // From API 29 the microphone service type is passed explicitly; older versions take no
        // type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE)
        } else {
            startForeground(NOTIFICATION_ID, notification)
        }
        // If the system kills the process, the service is not recreated.
        return START_NOT_STICKY
    }

    companion object {
        private const val NOTIFICATION_ID = 4200
        private const val ACTION_FINISHING = "com.ralmeren.capture.FINISHING"

        fun start(context: Context) {
            // runCatching drops any exception from starting a foreground service, such as the
            // system refusing a start from the background, so the caller sees no failure.
            runCatching { ContextCompat.startForegroundService(context, Intent(context, RecordingService::class.java)) }
        }

        fun stop(context: Context) {
            context.stopService(Intent(context, RecordingService::class.java))
        }

        /** Re-posts the ongoing notification: paused reads as the "save locally" text. */
        fun updateNotification(context: Context, paused: Boolean) {
            // If the manager is unavailable, the call yields null and nothing is posted.
            context.getSystemService(NotificationManager::class.java)
                ?.notify(NOTIFICATION_ID, CaptureNotifications.buildRecordingNotification(context, isStarting = !paused))
        }

        /** Switches the notification to "saving" while the stop runs in the background. */
        fun showFinishing(context: Context) {
            runCatching {
                ContextCompat.startForegroundService(
                    context,
                    Intent(context, RecordingService::class.java).setAction(ACTION_FINISHING),
                )
            }
        }
    }
}
