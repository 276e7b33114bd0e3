/*
 * Turns each value from the sheet view model's pathFlow into a NavigationRequest and navigates to
 * its route, skipping requests without a route.
 */
package app.navigation

import androidx.navigation.NavController
import app.capture2.SheetViewModel
import app.home.NavigationRequest
import kotlinx.coroutines.flow.FlowCollector

class StoreCollector(val shareViewModel: SheetViewModel, val navController: NavController) {
    public suspend fun collectPaths() {
        val rpath = FlowCollector<NavigationRequest?> { path ->
            if (path != null) {
                val route = path.route
                if (route != null) {
                    navController.navigate(route)
                }
            }
        }
        // Suspends for as long as pathFlow keeps emitting.
        shareViewModel.pathFlow.collect { rpath.emit(NavigationRequest(it)) }
    }
}
