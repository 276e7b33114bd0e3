/*
 * Asks the repository for a quote of the plan with the coupon, then either stores the quote and
 * closes the coupon sheet or records the error; both branches clear couponChecking.
 */
package app.billing.ui

import app.chat.ApiSuccess
import app.chat.Failure
import kotlinx.coroutines.flow.update

/** Applies the coupon server-side, adopting the quoted final price. */
suspend fun applyCoupon(viewModel: BillingViewModel, plan: Plan, currentState: UiState, coupon: String) {
    // Months come from the passed-in state snapshot, not from the live state read at update time.
    when (val r = viewModel.repository.requestQuote(plan.slug, currentState.months, coupon)) {
        is ApiSuccess -> {
            val data = r.data
            viewModel.state.update {
                // The coupon code the server returns is kept; the typed coupon is used only when
                // that code is null.
                it.copy(
                    serverQuote = data.quote,
                    coupon = data.couponCode ?: coupon,
                    couponOpen = false,
                    couponChecking = false,
                )
            }
        }
        is Failure -> viewModel.state.update { it.copy(couponError = r.message, couponChecking = false) }
    }
}
