package app.home

/** A request to open [route]; a request without a route opens nothing. */
data class NavigationRequest(val route: String?)
