/*
 * Stops the recording session, then always clears the saving flag and queues a widget redraw, even
 * if stopping throws.
 */
package app.widget

import com.ralmeren.feature.widget.RecordWidgetActivity

class WidgetRefreshTask(private val activity: RecordWidgetActivity) {

    suspend fun run() {
        try {
            activity.sessionManager().stop()
        } finally {
            RecordWidgetViews.updating = false
            RecordWidgetViews.launchUpdate(
                activity.applicationContext
            ) {}
        }
    }
}
