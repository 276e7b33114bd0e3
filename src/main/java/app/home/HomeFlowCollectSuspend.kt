package app.home

/**
 * Refreshes the spaces; a failure comes back as the result and is not passed on.
 */
internal suspend fun HomeViewModel.refreshQueue() {
    spaces.refreshSpaces()
}
