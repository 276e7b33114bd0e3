/*
 * Sends the edited row's id with its trimmed transaction id and sender number. On success it
 * closes the editor, posts a confirmation and reloads billing; on failure it keeps the editor open
 * with the error.
 */
package app.billing.ui

import kotlinx.coroutines.flow.update
import app.chat.ApiSuccess
import app.chat.Failure

internal suspend fun BillingViewModel.checkPromo(promoRequest: EditState) {
    when (val quoteResult = repository.updateSummary(promoRequest.row.id, promoRequest.trxId.trim(), promoRequest.msisdn.trim())) {
        is ApiSuccess -> {
            state.update { it.copy(editing = null) }
            // String resource id of the confirmation message
            eventChannel.trySend(ResId(2131820737))
            // The reload runs only after the editor is closed, so the edit form is gone before the
            // reload starts.
            loadBilling(false)
        }
        is Failure -> state.update { it.copy(editing = it.editing?.copy(busy = false, error = quoteResult.message)) }
    }
}
