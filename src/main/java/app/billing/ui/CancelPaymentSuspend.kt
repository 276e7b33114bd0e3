package app.billing.ui

import app.R
import app.chat.ApiSuccess
import app.chat.Failure
import com.ralmeren.core.network.dto.PaymentRowDto
import kotlinx.coroutines.flow.update

/** Cancels the given payment row and reports the outcome as a message. */
suspend fun cancelPayment(viewModel: BillingViewModel, row: PaymentRowDto) {
    // Cancellation goes through cancelPayment with the row id.
    when (val r = viewModel.repository.cancelPayment(row.id, "")) {
        is ApiSuccess -> {
            viewModel.eventChannel.trySend(ResId(R.string.billing_cancel_done))
            // Reloads billing so the cancelled row's new status shows.
            viewModel.loadBilling(false)
        }
        is Failure -> viewModel.eventChannel.trySend(Text(r.message))
    }
    // Runs after either outcome, so the cancelling flag is always cleared.
    viewModel.state.update { it.copy(cancelling = false) }
}
