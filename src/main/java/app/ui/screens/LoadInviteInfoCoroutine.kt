package app.ui.screens

import app.chat.ApiSuccess
import app.chat.SafeApiCall
import kotlinx.coroutines.flow.update

/** Loads the invite info and stores the team name in the invite state. */
internal class LoadInviteInfoCoroutine(private val inviteViewModel: InviteViewModel) {
    /**
     * On failure the invite is cleared; on success only teamName changes and the invite is kept.
     */
    suspend fun run() {
        val result = SafeApiCall.call(inviteViewModel.json) {
            LoadPendingInvitesRequest(inviteViewModel)()
        }
        inviteViewModel.inviteState.update {
            if (result is ApiSuccess) {
                it.copy(teamName = result.data.teamName)
            } else {
                it.copy(invite = null)
            }
        }
    }
}
