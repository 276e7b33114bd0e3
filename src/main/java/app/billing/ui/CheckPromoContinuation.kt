package app.billing.ui

import kotlinx.coroutines.flow.update
import app.chat.ApiSuccess
import app.chat.Failure

private suspend fun BillingViewModel.checkPromo(promoRequest: EditState) {
    // The transaction id and number are trimmed, so surrounding spaces never reach the request.
    when (val quoteResult = repository.updateSummary(promoRequest.row.id, promoRequest.trxId.trim(), promoRequest.msisdn.trim())) {
        is ApiSuccess -> {
            // On success the edit form closes before the message is sent and the submitted flag is
            // reset.
            state.update { it.copy(editing = null) }
            // String resource id of the confirmation message
            eventChannel.trySend(ShowMessage(2131820737))
            setSubmitted(false)
        }
        is Failure -> state.update { it.copy(editing = it.editing?.copy(saving = false, error = quoteResult.message)) }
    }
}
