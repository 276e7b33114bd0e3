package app.input

import androidx.navigation.NavController
import app.navigation.ValueApplier

/**
 * Navigation from outside the current screen (a pending route, a link).
 */
object AppBarHost {
    /** Opens [route], single-top except for a shared meeting (ValueApplier 0). */
    fun navigateToRoute(navController: NavController, route: String) {
        navController.navigate(route) { ValueApplier(0, route)(this) }
    }
}
