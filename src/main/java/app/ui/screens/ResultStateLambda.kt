/*
 * Runs ResponseCloseLambda through sendInviteCode; on success it resets the search data and clears
 * pendingRemoval, and on failure it only stores the message.
 */
package app.ui.screens

import app.chat.ApiSuccess
import app.chat.Failure
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

class ResultStateLambda(
  private val visibility: TeamDetailViewModel,
  private val provider: String,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // A failure leaves pendingRemoval set, so the pending removal stays in place next to the error
    // message.
    when (val result = sendInviteCode(
      json = visibility.json,
      text = ResponseCloseLambda(visibility, provider),
    )) {
      is ApiSuccess -> {
        visibility.searchDataState.reset()
        visibility.teamDetailState.update { it.copy(pendingRemoval = null) }
      }
      is Failure -> visibility.teamDetailState.update { it.copy(message = result.message) }
    }
  }
}
