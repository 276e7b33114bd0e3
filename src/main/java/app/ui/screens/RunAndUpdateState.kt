/*
 * Runs an API block through safeApiCall and writes the outcome into the view model's state.
 * Success clears any error and, when refresh is set, reloads the team; failure stores the result's
 * message.
 */
package app.ui.screens

import app.chat.ApiResult
import app.chat.safeApiCall

internal suspend fun runAndUpdateState(
    viewModel: TeamDetailViewModel,
    refresh: Boolean,
    block: suspend () -> Any?,
) {
    when (val result = safeApiCall(viewModel.json) { block() }) {
        is ApiResult.Success -> {
            // Re-reads and copies state until compareAndSet succeeds, so a change made between the
            // read and the write is not overwritten but retried on.
            while (true) {
                val current = viewModel.state.value
                val updated = current.copy(
                    error = null
                )
                if (viewModel.state.compareAndSet(current, updated)) {
                    break
                }
            }
            if (refresh) {
                viewModel.loadTeam()
            }
        }
        is ApiResult.Failure -> {
            while (true) {
                val current = viewModel.state.value
                val updated = current.copy(
                    error = result.message
                )
                if (viewModel.state.compareAndSet(current, updated)) {
                    break
                }
            }
        }
    }
}
