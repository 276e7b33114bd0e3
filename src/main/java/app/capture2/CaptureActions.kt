/*
 * Runs one of several callbacks chosen by `kind`, and casts `target` (and sometimes `arg`) to the
 * type that branch needs. Some branches only have side effects and return Unit: a record-audio
 * permission request, a background import of a picked Uri, and filling a lazy list with a thread's
 * messages. Others call a view model and then return a fresh pause-effect object. Kind 2 returns a
 * value looked up by index.
 */
package app.capture2

import android.net.Uri
import androidx.lifecycle.V_2
import com.ralmeren.core.network.dto.FeedbackMessageDto
import com.ralmeren.core.network.dto.FeedbackThreadDto
import compose.AttachUri
import coroutines.Coroutines
import dispatch.IoDispatcher
import feedback.FeedbackListViewModel
import feedback.FeedbackPauseEffect
import holders.StartLauncherHolder
import home.HomePauseEffect
import app.home.HomeViewModel
import keys.KeySelector
import lambdas.KeyedLambda
import launcher.ResultLauncher
import lists.ItemListScope
import lists.RequestNotifications
import lookup.IndexLookup
import notifications.NotificationsPauseEffect
import app.notifications.NotificationsViewModel

/**
 * `kind` picks the branch, and the branch fixes the type `target` must have. If they do not match,
 * the cast throws ClassCastException.
 */
class CaptureActions(
    val kind: Int,
    val target: Any,
) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? =
        when (kind) {
            0 -> { (target as ResultLauncher).launch("android.permission.RECORD_AUDIO"); Unit }
            1 -> {
                // A null uri ends the call without launching the import, and the call still
                // returns Unit.
                val uri = arg as Uri?
                if (uri != null) {
                    val vm = target as RecorderViewModel
                    Coroutines.launch(V_2.j(vm), IoDispatcher.instance, null, ImportFromUri(vm, uri, null), 2)
                }
                Unit
            }
            // Only kind 2 returns a looked-up value, and here `arg` must be an Int.
            2 -> (target as IndexLookup).get(arg as Int)
            3 -> { (target as FeedbackListViewModel).setLoading(false); FeedbackPauseEffect() }
            4 -> {
                val scope = arg as ItemListScope
                // Each message becomes one list item. The count, keys, content types and item
                // content all come from the same `messages` list, so an empty thread adds zero
                // items.
                val messages: List<FeedbackMessageDto> = (target as FeedbackThreadDto).messages
                val keySelector = KeySelector(18)
                val size = messages.size
                val keys = AttachUri(keySelector, 20, messages)
                val contentTypes = StartLauncherHolder(messages, 7)
                val itemContent = RequestNotifications(3, messages)
                scope.items(
                    size,
                    keys,
                    contentTypes,
                    KeyedLambda(true, -1091073711, itemContent),
                )
                Unit
            }
            5 -> { (target as HomeViewModel).refresh(false); HomePauseEffect() }
            else -> { (target as NotificationsViewModel).toggleLoaded(); NotificationsPauseEffect() }
        }
}
