/*
 * Builds the app's notifications on the "capture" channel: a dismissable result notice for an
 * import, upload or session, and an ongoing silent notice while recording. Both build paths make
 * sure the channel exists first. The result notice is skipped while push delivery looks active,
 * and on Android 13 and later when notification permission is missing. A session id adds a tap
 * action that opens the app at that session.
 */
package app.capture

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.R
import com.ralmeren.feature.widget.RecordWidgetActivity

object CaptureNotifications {

    fun ensureChannel(context: Context) {
        // The channel is created only once; later calls find it and do nothing, so the name and
        // importance set here never change an existing channel.
        val nm = context.getSystemService(NotificationManager::class.java) ?: return
        if (nm.getNotificationChannel("capture") == null) {
            nm.createNotificationChannel(
                NotificationChannel(
                    "capture",
                    context.getString(R.string.capture_notification_channel_name),
                    NotificationManager.IMPORTANCE_DEFAULT,
                ),
            )
        }
    }

    /**
     * Show a session-level notification, unless push delivery is active.
     */
    fun showSessionNotification(
        context: Context,
        title: String,
        hasError: Boolean,
        message: String?,
        sessionId: String?,
    ) {
        // Both must hold, a live listener connection and a stored registration token; then the
        // notice is left to push delivery and nothing is posted here.
        val fcmDelivering = RealtimeListenerService.isActuallyConnected(context) &&
            context.getSharedPreferences("doppio_push", Context.MODE_PRIVATE)
                .getString("registered_token", null) != null
        if (fcmDelivering) return

        ensureChannel(context)

        // From Android 13, posting needs the runtime POST_NOTIFICATIONS grant; without it the
        // method returns quietly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS,
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }

        // For example, title "Upload" with message "2 files failed" gives "Upload — 2 files
        // failed"; a null or blank message leaves just the title.
        val composed = if (!message.isNullOrBlank()) "$title — $message" else title

        val manager = NotificationManagerCompat.from(context)
        val builder = NotificationCompat.Builder(context, "capture")
            .setSmallIcon(android.R.drawable.stat_sys_upload_done)
            .setContentTitle(
                context.getString(
                    if (hasError) R.string.capture_notification_incomplete_title
                    else R.string.capture_notification_success_title,
                ),
            )
            .setContentText(composed)
            .setAutoCancel(true)

        if (!message.isNullOrBlank()) {
            // Big text style lets the combined text expand instead of being cut to one line.
            builder.setStyle(NotificationCompat.BigTextStyle().bigText(composed))
        }

        if (sessionId != null) {
            // The "session/<id>" route rides on the launch intent, and CLEAR_TOP with SINGLE_TOP
            // reuses an existing activity instance instead of stacking a new one.
            val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)?.apply {
                putExtra("navigateTo", "session/$sessionId")
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
            // Request code 2 with FLAG_UPDATE_CURRENT makes each new notice overwrite the extras
            // of the previous pending intent, so only the latest session id is kept.
            val launchPending = PendingIntent.getActivity(
                context,
                2,
                launchIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
            )
            builder.setContentIntent(launchPending)
        }

        // The fixed id 4201 makes each result notice replace the one before, and any failure in
        // notify is swallowed.
        runCatching { manager.notify(4201, builder.build()) }
    }

    /** The result of an import or upload: [success] false shows the "incomplete" title. */
    fun notifyResult(context: Context, label: String, success: Boolean, message: String?, sessionId: String?) =
        showSessionNotification(context, label, hasError = !success, message = message, sessionId = sessionId)

    /**
     * Tapping opens RecordWidgetActivity with the STOP_AND_OPEN action in a fresh task, and
     * isStarting only picks the title.
     */
    fun buildRecordingNotification(context: Context, isStarting: Boolean): Notification {
        ensureChannel(context)
        val stopBroadcastIntent = Intent(context, RecordWidgetActivity::class.java).apply {
            action = "com.ralmeren.widget.STOP_AND_OPEN"
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        val stopPending = PendingIntent.getActivity(
            context,
            7,
            stopBroadcastIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )

        // Ongoing and silent, so the user cannot swipe it away and updates make no sound;
        // CATEGORY_SERVICE marks it as a service status.
        return NotificationCompat.Builder(context, "capture")
            .setSmallIcon(android.R.drawable.ic_btn_speak_now)
            .setContentTitle(
                context.getString(
                    if (isStarting) R.string.capture_notification_starting_title
                    else R.string.capture_notification_save_locally_title,
                ),
            )
            .setContentText(context.getString(R.string.capture_notification_status_text))
            .setOngoing(true)
            .setSilent(true)
            .setContentIntent(stopPending)
            .setCategory(NotificationCompat.CATEGORY_SERVICE)
            .build()
    }
}
