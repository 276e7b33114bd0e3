/*
 * Reads a route saved under "pending_route", deletes it, then navigates there through AppBarHost,
 * so each stored route is followed at most once.
 */
package app.navigation

import android.content.Context
import androidx.navigation.NavController
import app.input.AppBarHost

class PendingRouteLoader(
    private val context: Context,
    private val navController: NavController,
) {
    fun loadPendingRoute() {
        val prefs = context.getSharedPreferences("doppio_share", Context.MODE_PRIVATE)
        var route=prefs.getString("pending_route", null)

        if (route != null) {
            // apply commits asynchronously, but the in-memory removal is immediate.
            prefs.edit()
                .remove("pending_route")
                .apply()
        }
        if (route != null) {
            AppBarHost.navigateToRoute(
                navController,
                route,
            )
        }
    }
}
