package app.ui.screens

import com.ralmeren.core.network.dto.TeamLookupBodyDto

/** Looks up a team by the given e-mail address. */
internal class FetchTeamLookup(
    private val viewModel: PaymentViewModel,
    private val email: String,
) {
    /**
     * Returns Any; the caller has to cast the result to the expected type.
     */
    suspend operator fun invoke(): Any = viewModel.api.lookupTeam(TeamLookupBodyDto(email))
}
