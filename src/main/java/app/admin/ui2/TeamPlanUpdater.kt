package app.admin.ui2

import app.chat.ApiResult
import app.chat.safeApiCall
import kotlinx.coroutines.flow.update

/** Switches the team plan on or off, reports the outcome as a toast and reloads after success. */
class TeamPlanUpdater(
    private val viewModel: FeedbackViewModel,
    private val enabled: Boolean,
) {
    suspend operator fun invoke() {
        val result = safeApiCall(viewModel.json) { TeamPlanFlagRequest(viewModel, enabled)() }
        // Busy is cleared on every outcome; an error message replaces the on/off toast.
        viewModel.state.update {
            it.copy(
                busy = false,
                toast = if (result is ApiResult.Error) result.message else if (enabled) "Team plan is on" else "Team plan is off",
            )
        }
        // Reload runs only on success, after the toast is set.
        if (result is ApiResult.Success) {
            viewModel.reload()
        }
    }
}
