package app.ui.screens

/** Removes a member from the team and closes the response. */
internal class RemoveMemberRequest(
    private val viewModel: TeamDetailViewModel,
    private val memberId: String,
) {
    /**
     * Closes the unread response so the connection is released.
     */
    suspend operator fun invoke() {
        viewModel.api.removeTeamMember(viewModel.teamId, memberId).close()
    }
}
