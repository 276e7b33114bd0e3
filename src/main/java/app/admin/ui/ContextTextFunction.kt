/*
 * A (Boolean) -> Unit that turns a request's outcome into a short toast chosen by kind.
 */
package app.admin.ui

import android.content.Context
import android.widget.Toast

/**
 * Says in a toast how a request went; [kind] 2 is the diagnostics report's outcome.
 */
class ContextTextFunction(private val context: Context, private val kind: Int) : (Boolean) -> Unit {
    override fun invoke(ok: Boolean) {
        // Any kind other than 2 throws IllegalStateException through error().
        when (kind) {
            2 -> Toast.makeText(context, if (ok) "Diagnostics sent" else "Couldn't send diagnostics", Toast.LENGTH_SHORT).show()
            else -> error("no text function $kind")
        }
    }
}
