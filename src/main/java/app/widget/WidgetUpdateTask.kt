/*
 * Collects the recorder state, stored remaining minutes, latest session and saving flag through a
 * Hilt entry point, builds the widget views and pushes them to every placed widget. From Android S
 * onward, it gives the host a size-to-layout map so the launcher picks Small, Medium or Large by
 * widget size. Earlier versions always get Medium. Any exception skips the update, and onDone runs
 * in every case.
 */
package app.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.util.SizeF
import android.widget.RemoteViews
import com.ralmeren.feature.widget.RecordWidgetProvider
import dagger.hilt.android.EntryPointAccessors

class WidgetUpdateTask(private val context: Context, private val onDone: () -> Unit) {

    suspend fun run() {
        try {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val appWidgetIds = appWidgetManager.getAppWidgetIds(
                ComponentName(
                    context,
                    RecordWidgetProvider::class.java
                )
            )
            // When no widget is placed, the lookups are skipped, but finally still calls onDone.
            if (appWidgetIds.isEmpty()) return
            val component = EntryPointAccessors.fromApplication(
                context,
                WidgetEntryPoint::class.java
            )
            val recorderState = component.recordingSessionManagerProvider.get().recorder.state.value
            // Long.MIN_VALUE marks a missing stored value, which buildViews shows as unknown or
            // hides.
            val minutesLeft = component.installIdStoreProvider.get().prefs.getLong("widget_minutes_left", Long.MIN_VALUE)
            // A failing query only drops the latest-session card instead of aborting the whole
            // update.
            val latestBookInfo = runCatching { component.sessionDao().latestSession() }.getOrNull()
            val widgetState = WidgetState(recorderState, minutesLeft, latestBookInfo, RecordWidgetViews.updating)
            // Size keys are taken from WidgetSizes.sizes in order: index 0 maps to Small, 1 to
            // Medium and 2 to Large.
            val remoteViews = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                RemoteViews(
                    mapOf(
                        SizeF(
                            WidgetSizes.sizes[0].first,
                            WidgetSizes.sizes[0].second
                        ) to RecordWidgetViews.buildViews(
                            context,
                            widgetState, RetryPolicy.Small
                        ),
                        SizeF(
                            WidgetSizes.sizes[1].first,
                            WidgetSizes.sizes[1].second
                        ) to RecordWidgetViews.buildViews(
                            context,
                            widgetState, RetryPolicy.Medium
                        ),
                        SizeF(
                            WidgetSizes.sizes[2].first,
                            WidgetSizes.sizes[2].second
                        ) to RecordWidgetViews.buildViews(
                            context,
                            widgetState, RetryPolicy.Large
                        )
                    )
                )
            } else {
                RecordWidgetViews.buildViews(
                    context,
                    widgetState, RetryPolicy.Medium
                )
            }
            appWidgetManager.updateAppWidget(appWidgetIds, remoteViews)
        } catch (e: Exception) {
            // A failed widget refresh is ignored; the next update retries.
        } finally {
            onDone()
        }
    }
}
