/*
 * Runs as a coroutine block that may ask for the POST_NOTIFICATIONS permission after sign-in, on
 * Android 13 (API 33) or later. It asks only when notifications are disabled and a stored
 * preference flag shows no earlier request. The shared askedState gates the request, so the prompt
 * follows a pass through the signed-out state rather than a session that starts already signed in,
 * unless askedState starts out true.
 */
package app.navigation

import android.Manifest
import android.content.Context
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.core.app.NotificationManagerCompat
import kotlinx.coroutines.CoroutineScope
import login.SignInState

class NotificationPermissionRequester(
    private val context: Context,
    private val launcher: ActivityResultLauncher<String>,
    private val signedInState: MutableState<SignInState>,
    private val askedState: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // Seeing SignedOut arms askedState, which the check below requires before any request can
        // be made.
        if (signedInState.value == SignInState.SignedOut) askedState.value = true
        if (signedInState.value == SignInState.SignedIn &&
            askedState.value &&
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
        ) {
            // The asked flag lives in private shared preferences, so it persists across launches
            // until app data is cleared.
            val prefs = context.getSharedPreferences("doppio_push", Context.MODE_PRIVATE)
            val alreadyAsked = prefs.getBoolean("asked_permission", false)
            if (!alreadyAsked && !NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                // The flag is stored before the launch, so a dismissed or denied dialog is not
                // shown again. apply writes the preference asynchronously.
                prefs.edit().putBoolean("asked_permission", true).apply()
                launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }
}
