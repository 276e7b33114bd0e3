/*
 * Builds a payment request from the chosen plan or top-up hours and the current form, then submits
 * it. Success clears the form fields, records the confirmed transaction id with the amount and
 * reloads billing. Failure ends submitting and shows the message.
 */
package app.billing.ui

import com.ralmeren.core.network.dto.SubmitPaymentDto
import kotlinx.coroutines.flow.update
import app.chat.ApiSuccess
import app.chat.Failure

internal suspend fun BillingViewModel.submitPayment(
    choice: Choice,
    state: UiState,
) {
    // Only subscriptions send slug, months and coupon code; top-ups send the hours instead.
    val requestBody = when (choice) {
        is Plan -> SubmitPaymentDto("subscription", planSlug = choice.slug, months = state.months, couponCode = state.coupon, trxId = state.trxId, senderMsisdn = state.msisdn, method = state.resolveMethod())
        is TopupHours -> SubmitPaymentDto("topup", topupHours = choice.hours, trxId = state.trxId, senderMsisdn = state.msisdn, method = state.resolveMethod())
        else -> return
    }
    when (val response = repository.submitPayment(requestBody)) {
        is ApiSuccess -> {
            // The parameter named state hides the view model's flow, so this.state is the flow,
            // while state inside the lambda is the snapshot passed in.
            this.state.update {
                // Uses the snapshot's transaction id when the response carries none.
                it.copy(trxId = "", msisdn = "", submitting = false, submitted = response.data.run {
                    (trxId ?: state.trxId) to amountBdt
                })
            }
            loadBilling(false)
        }
        is Failure -> this.state.update { it.copy(submitting = false, submitError = response.message) }
    }
}
