package app.ui.screens

import com.ralmeren.core.network.dto.TeamRenameDto

/** Renames the team, closes the response and then refreshes the session. */
internal class RenameTeamRequest(
    private val viewModel: PaymentViewModel,
    private val newName: String,
) {
    /**
     * If renameTeam throws, the sessions are not cleared.
     */
    suspend operator fun invoke() {
        viewModel.api.renameTeam(viewModel.teamId, TeamRenameDto(name = newName.trim())).close()
        viewModel.session.clearSessions()
    }
}
