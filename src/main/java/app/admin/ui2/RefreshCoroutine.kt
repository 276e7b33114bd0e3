/*
 * Fetches admin settings through the view model's api and returns the result unchanged.
 */
package app.admin.ui2

private suspend fun FeedbackViewModel.refresh() = api.getAdminSettings()
