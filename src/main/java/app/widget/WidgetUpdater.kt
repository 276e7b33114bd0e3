package app.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Asks the home-screen record widget to redraw after the data it shows has changed.
 */
@Singleton
class WidgetUpdater @Inject constructor(
    @ApplicationContext val context: Context,
) {
    /**
     * Sends the widget provider an update for every placed widget; with none placed, nothing is
     * sent.
     */
    fun refresh() {
        val provider = ComponentName(context, "com.ralmeren.feature.widget.RecordWidgetProvider")
        val ids = AppWidgetManager.getInstance(context)?.getAppWidgetIds(provider) ?: return
        if (ids.isEmpty()) return
        context.sendBroadcast(
            Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
        )
    }
}
