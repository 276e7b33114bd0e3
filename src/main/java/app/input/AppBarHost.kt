package app.input

import androidx.navigation.NavController

/**
 * Navigation from outside the current screen (a pending route, a link).
 */
object AppBarHost {
    /** Opens [route]; single-top, except that shared meetings may stack. */
    fun navigateToRoute(navController: NavController, route: String) {
        navController.navigate(route) { launchSingleTop = !route.startsWith("shared/") }
    }

    /** Opens a link's [route] (DeepLinkHandler), as [navigateToRoute] does. */
    @JvmStatic
    fun navigateTo(navController: NavController, route: String) = navigateToRoute(navController, route)
}
