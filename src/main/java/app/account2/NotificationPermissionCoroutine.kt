/*
 * Asks for permission to post notifications only on API 33 and later, and only while
 * permissionGranted is false. A flag in private shared preferences records that it asked, so the
 * prompt appears at most once while that flag is stored.
 */
package app.account2

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState

/** Asks for the notification permission once, on API 33+, unless it is already granted. */
class NotificationPermissionCoroutine(val context: android.content.Context, val launcher: ManagedActivityResultLauncher<String, Boolean>, val permissionGranted: MutableState<Boolean>) {
    suspend operator fun invoke() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            if (!permissionGranted.value) {
                val prefs = context.getSharedPreferences("doppio_push", android.content.Context.MODE_PRIVATE)
                if (!prefs.getBoolean("asked_permission", false)) {
                    // The flag is saved before the launch, so a denial or a dismissed dialog still
                    // counts as asked.
                    prefs.edit().putBoolean("asked_permission", true).apply()
                    launcher.launch(android.Manifest.permission.POST_NOTIFICATIONS)
                }
            }
        }
    }
}
