/*
 * Runs one paged session fetch for the profile view model and writes the outcome into its state
 * with update, so a change made to that state meanwhile is not overwritten.
 */
package app.billing.ui

import app.chat.ApiSuccess
import app.chat.Failure
import app.ui.pullrefresh.ProfileViewModel
import kotlinx.coroutines.flow.update

/**
 * Loads the page after [cursor] into the cached list. On success its cursor becomes the next one;
 * either way loadingMore is cleared, and a failure's message is kept as the error.
 */
suspend fun QueryUpdateLambda(vm: ProfileViewModel, cursor: String) {
    when (val result = vm.repo.fetchSessions(cursor = cursor)) {
        is ApiSuccess -> vm._uiState.update { it.copy(loadingMore = false, nextCursor = result.data) }
        is Failure -> vm._uiState.update { it.copy(loadingMore = false, error = result.message) }
    }
}
