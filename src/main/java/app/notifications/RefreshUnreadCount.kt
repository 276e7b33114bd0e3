package app.notifications

/**
 * Runs the repository call, then reloads the notifications.
 */
internal suspend fun refreshUnreadCount(viewModel: NotificationsViewModel) {
    // The reload starts only after this call returns.
    viewModel.repo.clearSessions()
    viewModel.toggleLoaded()
}
