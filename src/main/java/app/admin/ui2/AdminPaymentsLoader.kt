/*
 * Loads admin payments for one filter through SafeApiCall, writing either the rows or the error
 * message into the view model state and clearing the loading and refreshing flags either way. For
 * the pending filter the pending count comes from the same response; for any other filter a second
 * pending request sets it, and if that request fails the old count stays.
 */
package app.admin.ui2

import app.chat.ApiSuccess
import app.chat.Failure
import app.chat.SafeApiCall
import kotlinx.coroutines.flow.update

internal class AdminPaymentsLoader(
    private val viewModel: PaymentsViewModel,
    private val filter: String,
) {
    /**
     * The main request finishes before the pending request starts, so the second update always
     * lands after the rows.
     */
    suspend operator fun invoke() {
        when (val r = SafeApiCall.call(viewModel.json) { viewModel.api.getAdminPayments(filter) }) {
            is ApiSuccess ->
                viewModel.state.update {
                    it.copy(
                        rows = r.data.payments,
                        loading = false,
                        refreshing = false,
                        pendingCount =
                            if (filter == "pending") r.data.payments.size else it.pendingCount,
                    )
                }
            is Failure ->
                viewModel.state.update {
                    // On failure rows and pendingCount keep their previous values; only the error
                    // is set.
                    it.copy(
                        loading = false,
                        refreshing = false,
                        error = r.message,
                    )
                }
        }
        // Other filters still need a fresh pending count.
        if (filter != "pending") {
            when (val p = SafeApiCall.call(viewModel.json) { viewModel.api.getAdminPayments("pending") }) {
                is ApiSuccess ->
                    viewModel.state.update { it.copy(pendingCount = p.data.payments.size) }
                is Failure -> Unit
            }
        }
    }
}
