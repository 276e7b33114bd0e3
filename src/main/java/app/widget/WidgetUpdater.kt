package app.widget

import android.content.Context

/**
 * Holds only a context; this class defines no behaviour of its own.
 */
class WidgetUpdater(
    val context: Context,
)
