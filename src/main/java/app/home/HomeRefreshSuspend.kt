/*
 * Suspends on the API's home offer request and returns that call's result.
 */
package app.home

internal suspend fun HomeViewModel.refreshOffer() = api.getHomeOffer()
