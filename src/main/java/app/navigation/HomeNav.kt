package app.navigation

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import app.bottombar.BottomBar
import app.bottombar.LocalBottomInset
import app.home.HomeTab
import app.home.offer.HomeScreen
import app.input.AppBarHost
import app.ui.components.HomeScreen as LibraryScreen
import login.LoginViewModel
import search.SearchScreen

/**
 * The signed-in app: the screens of the route table with the bottom bar on the four main ones.
 * A [pendingRoute] from MainActivity is opened and then reported with [onRouteConsumed]; a share
 * route kept while signed out is opened once after sign-in.
 */
@Composable
fun HomeNav(viewModel: LoginViewModel, pendingRoute: String, onRouteConsumed: () -> Unit) {
    val navController = rememberNavController()
    val context = LocalContext.current
    val entry by navController.currentBackStackEntryAsState()
    val tab = HomeTab.entries.firstOrNull { it.route == entry?.destination?.route }
    val selectTab = { selected: HomeTab ->
        navController.navigate(selected.route) {
            popUpTo(navController.graph.findStartDestination().id) { saveState = true }
            launchSingleTop = true
            restoreState = true
        }
    }
    Scaffold(
        bottomBar = {
            if (tab != null) {
                BottomBar(tab, onSelect = selectTab)
            }
        },
    ) { padding ->
        CompositionLocalProvider(LocalBottomInset provides padding.calculateBottomPadding()) {
            NavHost(navController, startDestination = HomeTab.Home.route, modifier = Modifier.padding(top = padding.calculateTopPadding())) {
                composable("home") {
                    HomeScreen(
                        onOpenOffer = { offer ->
                            navController.navigate("billing?tab=plans" + offer.plan.slug.takeIf { it.isNotBlank() }?.let { "&plan=$it" }.orEmpty())
                        },
                        onOpenSession = { id -> navController.navigate("session/$id") },
                        onSeeAll = { selectTab(HomeTab.Library) },
                        onBilling = { navController.navigate("billing") },
                        onNavigateRoute = { route -> AppBarHost.navigateToRoute(navController, route) },
                        onManageSpaces = { navController.navigate("spaces") },
                        onCreateTeam = { navController.navigate("team-new") },
                        onOpenTeam = { id -> navController.navigate("team/$id") },
                        onOpenExtra = { selectTab(HomeTab.Library) },
                        onOpenMore = { selectTab(HomeTab.Ask) },
                    )
                }
                composable("library") {
                    LibraryScreen(
                        onOpenSession = { id -> navController.navigate("session/$id") },
                        onOpenShared = { id -> navController.navigate("shared/$id") },
                        onManageSpaces = { navController.navigate("spaces") },
                        onCreateTeam = { navController.navigate("team-new") },
                        onOpenTeam = { id -> navController.navigate("team/$id") },
                        onNewSession = { navController.navigate("capture") },
                        onSearch = { navController.navigate("search") },
                        onAskAssistant = { selectTab(HomeTab.Ask) },
                        onBilling = { navController.navigate("billing") },
                        onSettings = { navController.navigate("settings") },
                        onSignOut = {},
                        onOpenHelp = null,
                        onSelectItem = null,
                        onOpenMenu = null,
                    )
                }
                composable("search") {
                    SearchScreen(onBack = { navController.popBackStack() }, onOpenResult = { id -> navController.navigate("session/$id") })
                }
            }
        }
    }
    LaunchedEffect(pendingRoute) {
        if (pendingRoute.isNotBlank()) {
            AppBarHost.navigateToRoute(navController, pendingRoute)
            onRouteConsumed()
        }
    }
    LaunchedEffect(Unit) { PendingRouteLoader(context, navController).loadPendingRoute() }
}
