package app.billing.ui

import com.ralmeren.core.network.dto.SubmitPaymentDto
import kotlinx.coroutines.flow.update
import app.chat.ApiSuccess
import app.chat.Failure

private suspend fun BillingViewModel.submitPayment(
    choice: Choice,
    state: UiState,
) {
    // Only subscriptions send slug, months and promo code; top-ups send the amount instead.
    val requestBody = when (choice) {
        is Choice.Plan -> SubmitPaymentDto("subscription", slug = choice.slug, months = state.months, promoCode = state.coupon, trxId = state.trxId, msisdn = state.msisdn, discountBdt = state.discountText())
        is Choice.TopUp -> SubmitPaymentDto("topup", amountBdt = choice.amount, trxId = state.trxId, msisdn = state.msisdn, discountBdt = state.discountText())
    }
    when (val response = repository.submitPayment(requestBody)) {
        is ApiSuccess -> {
            // The transaction id and number are cleared, but the receipt falls back to the
            // submitted id when the response carries none.
            this.state.update {
                it.copy(trxId = "", msisdn = "", submitting = false, submitted = response.data.run {
                    (trxId ?: state.trxId) to amountBdt
                })
            }
            setSubmitted(false)
        }
        is Failure -> this.state.update { it.copy(submitting = false, submitError = response.message) }
    }
}
