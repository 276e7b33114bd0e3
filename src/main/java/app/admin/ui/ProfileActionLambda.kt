/*
 * A single-argument function object whose mode selects the action. Modes 0 and 1 pass the value,
 * as a String, to context.finish and return its result. Any other mode reads the value as a
 * success flag and shows a matching short toast.
 */
package app.admin.ui

import android.content.Context
import android.widget.Toast
import app.R
import app.platform.compat.finish

class ProfileActionLambda(
    val context: Context,
    val mode: Int,
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        return when (mode) {
            0 -> {
                val url = value as String
                context.finish(url)
            }
            1 -> {
                val text = value as String
                context.finish(text)
            }
            else -> {
                val success = value as Boolean
                // true shows profile_exported and false shows profile_delete_failed; a non-Boolean
                // value throws ClassCastException.
                val res = if (success) R.string.profile_exported else R.string.profile_delete_failed
                Toast.makeText(context, context.getString(res), Toast.LENGTH_SHORT).show()
                Unit
            }
        }
    }
}
