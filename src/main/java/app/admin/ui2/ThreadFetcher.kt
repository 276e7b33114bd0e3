/*
 * Loads admin analytics for the given id through the source's api.
 */
package app.admin.ui2

internal suspend fun ThreadFetcher(source: AdminAnalyticsViewModel, threadId: Int) =
    source.api.getAdminAnalytics(threadId)
