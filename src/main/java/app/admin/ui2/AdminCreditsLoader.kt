/*
 * Fetches admin credits through SafeApiCall and stores them in the plans view model's state; a
 * failed call leaves the current credits unchanged.
 */
package app.admin.ui2

import app.chat.ApiSuccess
import app.chat.Failure
import app.chat.SafeApiCall
import kotlinx.coroutines.flow.update

internal class AdminCreditsLoader(
    private val viewModel: PlansViewModel,
) {
    suspend fun load() {
        when (val r = SafeApiCall.call(viewModel.json) { viewModel.api.getAdminCredits() }) {
            is ApiSuccess ->
                viewModel.state.update { it.copy(credits = r.data) }
            is Failure -> Unit
        }
    }
}
