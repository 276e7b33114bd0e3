package app.admin.ui2

private class AdminCreditsLoader(
    private val viewModel: PlansViewModel,
) {
    suspend fun load() {
        // A failed request leaves the previous credits in state and sets no error.
        when (val r = SafeApiCall(viewModel.ioDispatcher) { viewModel.api.credits() }) {
            is ApiSuccess ->
                viewModel.state.update { it.copy(credits = r.data) }
            is Failure -> Unit
        }
    }
}
