/*
 * Requests an invite link for the given provider and writes either the link or the failure message
 * into teamDetailState, clearing inviteBusy in both outcomes.
 */
package app.ui.screens

import app.chat.ApiSuccess
import app.chat.Failure
import com.ralmeren.core.network.dto.InviteLinkDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

class InviteLinkLambda(
  private val visibility: TeamDetailViewModel,
  private val provider: String,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // The success data is cast to InviteLinkDto; only a success clears inviteError, while a
    // failure keeps any earlier one.
    when (val result = sendInviteCode(
      json = visibility.json,
      text = { visibility.apiBase.createInviteLink(visibility.spaceApiUrl, provider) },
    )) {
      is ApiSuccess -> visibility.teamDetailState.update { it.copy(inviteLink = (result.data as InviteLinkDto).url, inviteBusy = false, inviteError = null) }
      is Failure -> visibility.teamDetailState.update { it.copy(message = result.message, inviteBusy = false) }
    }
  }
}
