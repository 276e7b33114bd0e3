/*
 * Runs an account request with the busy flag set around it.
 */
package app.account2

import app.chat.ApiResult
import kotlinx.coroutines.flow.update

internal suspend fun AccountViewModel.runActionCoroutine(action: suspend () -> ApiResult<*>) {
    state.update { it.copy(busy = true) }
    // Any non-failure result gives null, which clears an earlier message.
    val message = (action() as? ApiResult.Failure)?.message
    state.update { it.copy(busy = false, message = message) }
}
