package app.home

/**
 * Refreshes the queue repository; any thrown failure reaches the caller.
 */
internal suspend fun HomeViewModel.refreshQueue() {
    queueRepository.refresh()
}
