/*
 * Refreshes a granted flag from the system notification setting. Kind 0 does this on each
 * lifecycle resume, and other kinds do it from a permission request's result.
 */
package app.account2

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope

/** Keeps [granted] in step with whether the app may post notifications. */
class NotificationPermissionEffect(val context: Context, val granted: MutableState<Boolean>, val kind: Int) : (Any?) -> Any? {
override fun invoke(p1: Any?): Any? { return when (kind) {
0 ->  { val scope = p1 as LifecycleResumePauseEffectScope
                val ok = NotificationManagerCompat.from(context).areNotificationsEnabled()
                granted.value = ok
                // Nothing needs undoing on pause or dispose, so the cleanup is empty.
                scope.onPauseOrDispose { }
                }
else ->  { val r = p1 as Boolean
                // A false result still falls back to the system check, so notifications enabled
                // elsewhere read as granted.
                val ok = r || NotificationManagerCompat.from(context).areNotificationsEnabled()
                granted.value = ok
                Unit }
} }
}
