/*
 * Suspends until the sessions holder's fetch call returns.
 */
package app.home

internal suspend fun HomeViewModel.load() {
    sessions.fetchSessions()
}
