package app.ui.screens

import com.ralmeren.core.network.dto.PingBodyDto

/** Sends a ping with the given token to the team and closes the response. */
internal class PingRequest(
    private val viewModel: TeamDetailViewModel,
    private val token: String,
) {
    /**
     * Closes the response body so the connection is released, since the body is never read.
     */
    suspend operator fun invoke() {
        viewModel.api.pingTeam(viewModel.teamId, PingBodyDto(token)).close()
    }
}
