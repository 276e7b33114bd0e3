/*
 * A click first sets `recordingState` to true. On API 33 and above, if notification permission is
 * not granted, it launches only that request and returns. Otherwise it launches the record-audio
 * request, so each click starts exactly one launcher.
 */
package app.capture2

import android.content.Context
import android.os.Build
import app.ui.components.ClickAction
import androidx.compose.runtime.MutableState as MutableValue
import launcher.ResultLauncher
import permissions.PermissionCheck

/**
 * Helper to request permissions.
 */
class PermissionRequester(
    val recordingState: MutableValue<Boolean>,
    val context: Context,
    val postNotificationLauncher: ResultLauncher,
    val recordAudioLauncher: ResultLauncher,
) : ClickAction {
    override fun invoke() {
        recordingState.value = true
        // Any check result other than 0 counts as not granted. Below API 33 this check is skipped.
        if (Build.VERSION.SDK_INT >= 33 &&
            PermissionCheck.check(context, "android.permission.POST_NOTIFICATIONS") != 0
        ) {
            postNotificationLauncher.launch("android.permission.POST_NOTIFICATIONS")
            return
        }
        recordAudioLauncher.launch("android.permission.RECORD_AUDIO")
    }
}
