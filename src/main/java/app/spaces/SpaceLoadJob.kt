package app.spaces

/** Refreshes the repository's spaces. */
internal class SpaceLoadJob(
    private val viewModel: SpaceViewModel,
) {
    /**
     * Only triggers a refresh; the result arrives through the repository's spaces flow.
     */
    suspend fun run() {
        viewModel.repo.refreshSpaces()
    }
}
