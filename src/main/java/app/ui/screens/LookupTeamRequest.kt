package app.ui.screens

import com.ralmeren.core.network.dto.TeamLookupBodyDto

/** Looks up a team by the given e-mail address. */
internal class LookupTeamRequest(
    private val viewModel: TeamViewModel,
    private val email: String,
) {
    /**
     * Returns Any, so callers must cast the success data themselves.
     */
    suspend operator fun invoke(): Any = viewModel.api.lookupTeam(TeamLookupBodyDto(email))
}
