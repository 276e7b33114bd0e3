/*
 * Turns one UI callback value into a billing view model action, chosen by a fixed kind. Kind 0
 * switches the billing period, 1 selects top-up hours, 2 clears an error, and any other kind
 * selects a plan by its string.
 */
package app.billing.ui

import kotlinx.coroutines.flow.update
import kotlin.jvm.functions.Function1

internal class PaymentActionHandler(
    private val kind: Int,
    private val viewModel: BillingViewModel,
) : Function1<Any, Unit> {
    override fun invoke(value: Any) {
        when (kind) {
            0 -> {
                // A value of 1 means 12 months; any other value means 1 month.
                val months = if (value as Int == 1) 12 else 1
                // Re-picking the current period does nothing, so the quote is dropped and
                // recalculated only on a real change.
                if (viewModel.state.value.months != months) {
                    viewModel.state.update { it.copy(months = months, serverQuote = null) }
                    viewModel.refreshPayment()
                }
            }
            1 -> viewModel.setSelection(TopupHours(value as Int))
            2 -> viewModel.clearError()
            else -> viewModel.selectPlan(1, value as String)
        }
    }
}
