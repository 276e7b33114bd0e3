package app.input

import android.view.KeyEvent
import g0.RetryPolicy

/**
 * Passes key events to the set callbacks; reports them as not handled when no callback is set.
 */
class KeyEventHandler : RetryPolicy(), KeyEventCallback {
    var onKeyEvent: ((KeyEventWrapper) -> Boolean)? = null
    var onLegacyKeyEvent: ((KeyEventWrapper) -> Boolean)? = null

    override fun handleKeyEvent(event: KeyEvent): Boolean {
        // With no callback set, the event is reported unhandled so it can go on to other handlers.
        val handler = onKeyEvent ?: return false
        return handler(KeyEventWrapper(event))
    }

    override fun handleLegacyKeyEvent(event: KeyEvent): Boolean {
        // Same fallback as the non-legacy path: no callback means not handled.
        val handler = onLegacyKeyEvent ?: return false
        return handler(KeyEventWrapper(event))
    }
}
