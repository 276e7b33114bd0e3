/*
 * Asks for a price quote for a plan, plan id and optional promo code, and stores the quote on
 * success.
 */
package app.billing.ui

import kotlinx.coroutines.flow.update
import app.chat.ApiSuccess
import app.chat.Failure

internal suspend fun BillingViewModel.fetchQuote(request: Plan, planId: Int, promoCode: String?) {
    when (val quoteResult = repository.requestQuote(request.slug, planId, promoCode)) {
        is ApiSuccess -> state.update { it.copy(serverQuote = quoteResult.data.quote) }
        is Failure -> {
            // Only a 400 for a request that carried a promo code changes state; every other
            // failure leaves it as it was.
            if (promoCode != null && quoteResult.httpCode == 400) {
                // Moves the rejected code back into the input field so the user can correct it,
                // then recalculates without a coupon.
                state.update { it.copy(coupon = null, couponError = quoteResult.message, couponInput = promoCode) }
                refreshPayment()
            }
        }
    }
}
