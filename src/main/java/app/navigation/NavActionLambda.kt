package app.navigation

import androidx.navigation.NavController
import app.home.HomeTab
import app.home.NavigationRequest

/**
 * The route table's click actions, chosen by kind: the back arrows pop the back stack, the rest
 * open the route the button names (a main tab through [RouteNavigator] branch 1).
 */
class NavActionLambda(private val navigator: NavController, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            // Home: see all, billing, manage spaces, new team, the extra and more cards.
            5 -> openTab(HomeTab.Library)
            6 -> navigator.navigate("billing")
            7 -> navigator.navigate("spaces")
            8 -> navigator.navigate("team-new")
            9 -> openTab(HomeTab.Library)
            10 -> openTab(HomeTab.Ask)
            // Team: meetings and ask.
            12 -> openTab(HomeTab.Library)
            13 -> openTab(HomeTab.Ask)
            // Settings: account, privacy (voice profiles), support, about.
            19 -> navigator.navigate("me")
            20 -> navigator.navigate("voice_profiles")
            21 -> navigator.navigate("feedback")
            22 -> navigator.navigate("licences")
            // 11, 14-18 and 23-28 are the screens' back arrows.
            else -> navigator.popBackStack()
        }
    }

    private fun openTab(tab: HomeTab) {
        RouteNavigator(1, navigator).invoke(NavigationRequest(tab.route))
    }
}
