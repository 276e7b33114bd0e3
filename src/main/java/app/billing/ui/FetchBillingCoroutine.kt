/*
 * Loads billing data through the repository and merges the result into the view model's state
 * flow, then loads notifications as a separate step. Success stores the billing and clears both
 * loading flags. Failure clears them, stores the message, and, if json is set, also emits a Text
 * event.
 */
package app.billing.ui

import app.billing.FetchProfileLambda
import app.chat.ApiSuccess
import app.chat.Failure
import app.chat.SafeApiCall
import com.ralmeren.core.network.dto.BillingDto
import com.ralmeren.core.network.dto.NotificationsDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

class FetchBillingCoroutine(@JvmField val viewModel: BillingViewModel, @JvmField val json: Boolean) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val repository = viewModel.repository
        when (val result = repository.syncWidgetMinutes()) {
            is ApiSuccess -> viewModel.state.update { state ->
                val billing = result.data as BillingDto
                // months is kept only when yearly billing is available. Otherwise it resets to 1,
                // so a 12-month choice becomes 1.
                state.copy(billing = billing, loading = false, refreshing = false, months = if (billing.yearly.available) state.months else 1)
            }
            is Failure -> {
                viewModel.state.update { it.copy(loading = false, refreshing = false, message = result.message) }
                // trySend does not suspend. If the channel cannot take the event, it is dropped.
                if (json) viewModel.eventChannel.trySend(Text(result.message))
            }
        }
        // This runs whatever the billing result was. A failed notifications call leaves the stored
        // list unchanged.
        val notifications = SafeApiCall.call(repository.json) { FetchProfileLambda(repository)() }
        (notifications as? ApiSuccess)?.let { success ->
            viewModel.state.update { it.copy(notifications = (success.data as NotificationsDto).notifications) }
        }
    }
}
