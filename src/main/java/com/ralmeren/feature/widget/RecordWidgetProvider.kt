/*
 * Redraws the record widget whenever the system asks, and ties widget redraws to recorder changes
 * through the application.
 */
package com.ralmeren.feature.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import app.widget.RecordWidgetViews
import com.ralmeren.DoppioApp

/**
 * The home-screen record widget: every update the launcher or [app.widget.WidgetUpdater] asks for
 * redraws all placed widgets from the recorder's state, and from the first one on they follow the
 * recorder.
 */
class RecordWidgetProvider : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        (context.applicationContext as DoppioApp).followRecorder()
        // Every widget redraws from shared state, so the appWidgetIds passed in are not used.
        RecordWidgetViews.refresh(context)
    }
}
