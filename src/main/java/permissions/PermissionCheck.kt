package permissions

import android.content.Context
import androidx.core.content.ContextCompat

/** Whether the app holds a runtime permission. */
object PermissionCheck {
    /** [android.content.pm.PackageManager.PERMISSION_GRANTED] (0) when [permission] is granted. */
    fun check(context: Context, permission: String): Int = ContextCompat.checkSelfPermission(context, permission)
}
