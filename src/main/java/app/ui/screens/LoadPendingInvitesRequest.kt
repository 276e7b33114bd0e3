package app.ui.screens

/** Fetches the invite info for the stored invite token. */
internal class LoadPendingInvitesRequest(private val inviteViewModel: InviteViewModel) {
    /**
     * The token is passed as it is stored, so a null or stale token goes to the call unchanged.
     */
    suspend operator fun invoke() = inviteViewModel.api.getInviteInfo(inviteViewModel.token)
}
