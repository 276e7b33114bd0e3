package app.billing.ui

import kotlinx.coroutines.flow.update
import app.chat.ApiSuccess
import app.chat.Failure

private suspend fun BillingViewModel.fetchQuote(request: Choice.Plan, planId: Int, promoCode: String?) {
    when (val quoteResult = repository.requestSummary(request.slug, planId, promoCode)) {
        is ApiSuccess -> state.update { it.copy(quote = quoteResult.data.quote) }
        is Failure -> {
            // Only a 400 with a promo code clears the coupon, keeps the entered code for editing
            // and fetches again without it; other failures leave state unchanged.
            if (promoCode != null && quoteResult.httpCode == 400) {
                state.update { it.copy(coupon = null, couponError = true, couponInput = promoCode, error = quoteResult.message) }
                refreshPayment()
            }
        }
    }
}
