/*
 * Starts recording from a widget tap, sending the user into the app when a step cannot proceed.
 */
package app.widget

import android.Manifest
import android.content.pm.PackageManager
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.R
import com.ralmeren.feature.widget.RecordWidgetActivity

// The launch pipeline: readiness check → capture permission → start capture →
// flag the auto-record → close the activity.
internal class RecordStartCoroutine(
    private val activity: RecordWidgetActivity,
    private val widgetId: Long,
) {
    suspend fun run() {
        if (!RecordWidgetActivity.ensureReady(activity)) {
            // Without readiness, the app opens with no target page.
            activity.openApp(null)
        } else if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            activity.openApp("capture")
        } else if (!activity.sessionManager().start()) {
            // A failed start falls back to the capture page, like a missing permission.
            activity.openApp("capture")
        } else {
            // Only a successful start marks this widget for auto-record.
            RecordWidgetActivity.autoRecordWidgetId = widgetId
            Toast.makeText(activity.applicationContext, activity.getString(R.string.app_widget_record_auto_stop_hint), Toast.LENGTH_SHORT).show()
        }
        // Every branch ends here, so the activity always closes.
        activity.finish()
        // No transition animation.
        activity.overridePendingTransition(0, 0)
    }
}
