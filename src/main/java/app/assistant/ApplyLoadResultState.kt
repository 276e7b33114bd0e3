/*
 * Deletes the current conversation's session through the repository; success clears share in
 * sessionState, and failure stores the error message there.
 */
package app.assistant

import app.chat.ApiSuccess
import app.chat.Failure
import kotlinx.coroutines.flow.update

suspend fun ChatViewModel.applyLoadResult() {
    val t = repo.deleteSession(conversationId)
    val updateFlow3 = sessionState
    when (t) {
        is ApiSuccess -> {
            updateFlow3.update { it.copy(share = null) }
        }
        is Failure -> {
            updateFlow3.update { it.copy(message = t.message) }
        }
    }
}
