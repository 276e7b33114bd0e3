package app.ui.screens

// Sends the request and closes the returned response.
internal suspend fun closeResultCoroutine(viewModel: TeamDetailViewModel) {
    // The response body is closed right away because its content is not read.
    viewModel.api.acceptTeamTransfer(viewModel.teamId).close()
}
