/*
 * Acts as one function object whose index picks a navigation action on the held NavController.
 * Most cases cast the argument to String and append it to a fixed route prefix. Cases 4, 16 and 21
 * pass it as a complete route to AppBarHost, case 1 hands over a NavigationRequest, and case 0
 * only fills in NavOptions. Cases 7, 13 and 19 borrow MiscBlock blocks for their options, so those
 * MiscBlock indexes are coupled to this class.
 */
package app.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavOptionsBuilder
import app.home.NavigationRequest
import app.input.AppBarHost

class RouteNavigator(val index: Int, private val navController: NavController) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        when (index) {
            0 -> {
                val options = p1 as NavOptionsBuilder
                // Pop back to the graph's start destination, keeping its state
                val initPopUpTo = navController.graph.findStartDestination().id
                // saveState keeps the popped entries' state so that restoreState can bring it back
                // when that destination is reopened. launchSingleTop avoids stacking a duplicate
                // top entry.
                options.popUpTo(initPopUpTo) {
                    saveState = true
                }
                options.launchSingleTop = true
                options.restoreState = true
            }

            1 -> {
                val recipe = p1 as NavigationRequest
                AppBarHost.navigateTo(navController, recipe)
            }

            2 -> {
                val plan = p1 as String?
                val planSuffix = if (plan != null) "&plan=" + plan else ""
                // A null plan gives "billing?tab=plans", and plan "pro" gives
                // "billing?tab=plans&plan=pro".
                val tabPart = "tab=plans"
                navController.navigate("billing?" + tabPart + planSuffix)
            }

            3 -> {
                // A null argument makes this cast throw, as in every String case except case 2.
                val publicId = p1 as String
                val sessionId = publicId
                navController.navigate("session/" + sessionId)
            }

            4 -> {
                val token = p1 as String
                AppBarHost.navigateToRoute(navController, token)
            }

            5 -> {
                val teamToken = p1 as String
                navController.navigate("team/" + teamToken)
            }

            6 -> {
                val id = p1 as String
                navController.navigate("session/" + id)
            }

            7 -> {
                val teamToken = p1 as String
                navController.navigate("team/" + teamToken) {
                    // MiscBlock 1 pops the team-join destination inclusively, so it leaves the
                    // back stack as the team screen opens.
                    MiscBlock(1).invoke(this)
                }
            }

            8 -> {
                val userId = p1 as String
                navController.navigate("admin/user/" + userId)
            }

            9 -> {
                val feedbackId = p1 as String
                navController.navigate("admin/feedback/" + feedbackId)
            }

            10 -> {
                val code = p1 as String
                navController.navigate("session/" + code)
            }

            11 -> {
                val id = p1 as String
                navController.navigate("feedback/" + id)
            }

            12 -> {
                val id = p1 as String
                navController.navigate("admin/user/" + id)
            }

            13 -> {
                val id = p1 as String
                navController.navigate("admin/user/" + id) {
                    // MiscBlock 2 sets launchSingleTop, avoiding a second copy when the same
                    // destination is already on top.
                    MiscBlock(2).invoke(this)
                }
            }

            14 -> {
                val teamToken = p1 as String
                navController.navigate("session/" + teamToken)
            }

            15 -> {
                val id = p1 as String
                navController.navigate("session/" + id)
            }

            16 -> {
                val teamToken = p1 as String
                AppBarHost.navigateToRoute(navController, teamToken)
            }

            17 -> {
                val owner = p1 as String
                val route = owner
                navController.navigate("shared/" + route)
            }

            18 -> {
                val owner = p1 as String
                val route = owner
                navController.navigate("team/" + route)
            }

            19 -> {
                val userId = p1 as String
                navController.navigate("session/" + userId) {
                    // MiscBlock 4 pops the capture route inclusively, so Back from the session
                    // skips capture.
                    MiscBlock(4).invoke(this)
                }
            }

            20 -> {
                val userId = p1 as String
                val route = userId
                navController.navigate("team/" + route)
            }

            21 -> {
                val id = p1 as String
                AppBarHost.navigateToRoute(navController, id)
            }

            else -> {
                val id = p1 as String
                // Any index of 22 or more, or a negative one, opens the team route.
                navController.navigate("team/" + id)
            }
        }
        return Unit
    }
}
