/*
 * Hosts the signed-in navigation graph inside a Scaffold. The current back-stack entry, read as
 * state, decides which tab is selected. A tab exists only when a route matches one, and only then
 * does the bottom bar show. The entry also decides whether the capture sheet overlays the content.
 * Bottom padding reaches the screens through LocalBottomInset, and top padding is applied as a
 * modifier. One SheetViewModel serves both the record controls and the capture sheet. Two effects
 * wait for the first back-stack entry before they navigate.
 */
package app.navigation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import app.account2.Licences
import app.admin.ui2.AdminUserScreen
import app.admin.ui2.ThreadScreen
import app.ask.AskSessionScreen
import app.billing.ui.BillingContent
import app.assistant.FlagResetter
import app.bottombar.LocalBottomInset
import app.capture2.CaptureSheetContent
import app.capture2.SheetViewModel
import app.home.HomeTab
import app.home.NavigationRequest
import app.home.offer.HomeScreen
import app.home.recordingControls
import app.home.uploadDialog
import app.input.AppBarHost
import app.meetings.KeyIconCache as MeetingScreen
import app.spaces.SpacesScreen
import app.speakers.VoiceEnrolScreen
import app.speakers.VoiceProfilesScreen
import app.ui.components.HomeScreen as LibraryScreen
import app.ui.screens.TeamJoinScreen
import app.ui.screens.TeamNewScreen
import app.ui.screens.TeamArchiveSections
import app.ui.screens2.PageWithBack
import app.ui2.SettingsScreen
import app.ui2.ScreenLayout
import feedback.FeedbackListScreen
import feedback.FeedbackScreen
import feedback.FeedbackThreadScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import login.LoginViewModel
import login.signOut
import search.SearchScreen
import theme.ColorScheme

/**
 * The signed-in app: the screens of the route table with the bottom bar and its record button on
 * the four main ones, and the capture sheet over the other screens while a recording runs.
 * A [pendingRoute] from MainActivity is opened and then reported with [onRouteConsumed]; a share
 * route kept while signed out is opened once after sign-in.
 */
@Composable
fun HomeNav(viewModel: LoginViewModel, pendingRoute: String, onRouteConsumed: () -> Unit) {
    // rememberNavController keeps the back stack across recompositions and saves it with the saved
    // instance state.
    val navController = rememberNavController()
    val context = LocalContext.current
    // Read as state, so every navigation recomposes HomeNav and recomputes the tab and the
    // overlay.
    val entry by navController.currentBackStackEntryAsState()
    // Compares route strings exactly. A destination whose route pattern equals no tab's route
    // gives null, and the bottom bar is hidden.
    val tab = HomeTab.entries.firstOrNull { it.route == entry?.destination?.route }
    // Wraps the tab's route in a NavigationRequest and hands it to RouteNavigator's branch 1.
    val selectTab: (HomeTab) -> Unit = { RouteNavigator(1, navController).invoke(NavigationRequest(it.route)) }
    // Obtained at this level rather than inside a destination, so every route shares one instance.
    val sheetViewModel: SheetViewModel = hiltViewModel()
    // Set by a long press on the record button: the sheet of Upload and Open recorder.
    val uploadSheet = remember { mutableStateOf(false) }
    Scaffold(
        bottomBar = {
            if (tab != null) {
                // A tap on the record button opens capture with start=true.
                recordingControls(tab, selectTab, { navController.navigate("capture?start=true") }, FlagResetter(uploadSheet, 7), sheetViewModel)
                if (uploadSheet.value) {
                    // Upload and Open recorder both clear the flag before navigating, so the
                    // dialog does not remain after the recorder opens. Upload adds import=true,
                    // and Open recorder passes no arguments.
                    uploadDialog(
                        onDismiss = FlagResetter(uploadSheet, 8),
                        onUpload = { uploadSheet.value = false; navController.navigate("capture?import=true") },
                        onOpenRecorder = { uploadSheet.value = false; navController.navigate("capture") },
                    )
                }
            }
        },
    ) { padding ->
        CompositionLocalProvider(LocalBottomInset provides padding.calculateBottomPadding()) {
            // Only the top padding is applied here. The bottom inset is left to each screen
            // through the composition local.
            NavHost(navController, startDestination = HomeTab.Home.route, modifier = Modifier.padding(top = padding.calculateTopPadding())) {
                composable("home") {
                    // A null slug opens "billing?tab=plans", and slug "pro" opens
                    // "billing?tab=plans&plan=pro". onSeeAll and onOpenExtra both select Library,
                    // and onOpenMore selects Ask.
                    HomeScreen(
                        onOpenOffer = { slug ->
                            navController.navigate("billing?tab=plans" + slug?.let { "&plan=$it" }.orEmpty())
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
                // The tab argument is nullable and defaults to null, so the Me tab's plain "admin"
                // matches this pattern with no tab.
                composable("admin?tab={tab}", arguments = listOf(navArgument("tab") { nullable = true; defaultValue = null })) { entry ->
                    PageWithBack(onBack = { navController.popBackStack() }, tab = entry.arguments?.getString("tab"),
                        onOpenUser = { RouteNavigator(8, navController).invoke(it) }, onOpenFeedback = { RouteNavigator(9, navController).invoke(it) })
                }
                composable("admin/user/{userId}") { AdminUserScreen(onBack = { navController.popBackStack() }) }
                // Passing null for viewModel lets the thread screen obtain its own.
                composable("admin/feedback/{feedbackId}") { ThreadScreen(onBack = { navController.popBackStack() }, onOpenUser = { RouteNavigator(12, navController).invoke(it) }, viewModel = null) }
                composable("feedback") {
                    FeedbackListScreen(onBack = { navController.popBackStack() }, onOpenThread = { RouteNavigator(11, navController).invoke(it) })
                }
                composable("feedback/{feedbackId}") { FeedbackThreadScreen(onBack = { navController.popBackStack() }) }
                // Edit profile and Settings both open the same settings route.
                composable("me") {
                    CouponLayout(
                        onOpenBilling = { navController.navigate("billing") },
                        onEditProfile = { navController.navigate("settings") },
                        onOpenFeedback = { navController.navigate("feedback") },
                        onOpenAdmin = { navController.navigate("admin") },
                        onOpenSettings = { navController.navigate("settings") },
                        onSignOut = { viewModel.signOut() },
                    )
                }
                // Account opens "me" with a plain navigate, not selectTab, which pushes a new
                // entry over settings.
                composable("settings") {
                    SettingsScreen(
                        onBack = { navController.popBackStack() },
                        onOpenAccount = { navController.navigate("me") },
                        onOpenPrivacy = { navController.navigate("voice_profiles") },
                        onOpenSupport = { navController.navigate("feedback") },
                        onOpenAbout = { navController.navigate("licences") },
                        onSignedOut = { },
                    )
                }
                composable("licences") { Licences.LicencesScreen(onBack = { navController.popBackStack() }) }
                // The library's own screen with its callbacks, where a shared item opens the
                // shared route and a new session opens capture without arguments.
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
                composable("spaces") {
                    SpacesScreen(
                        onBack = { navController.popBackStack() },
                        onSeePlans = { navController.navigate("billing?tab=plans") },
                        onOpenTeam = { id -> navController.navigate("team/$id") },
                        onCreateTeam = { navController.navigate("team-new") },
                        viewModel = hiltViewModel(),
                    )
                }
                composable("team/{teamId}") {
                    TeamArchiveSections(
                        onBack = { navController.popBackStack() },
                        onMeetings = { selectTab(HomeTab.Library) },
                        onAsk = { selectTab(HomeTab.Ask) },
                        onOpenSession = { RouteNavigator(6, navController).invoke(it) },
                        viewModel = hiltViewModel(),
                    )
                }
                // The id is declared as a string argument, so the detail screen's view model can
                // read it from the entry.
                composable("session/{id}", arguments = listOf(navArgument("id") { type = NavType.StringType })) {
                    ColorScheme.DetailScreen(onBack = { navController.popBackStack() }, onOpenPlans = { navController.navigate("billing?tab=plans") }, viewModel = null)
                }
                composable("team-new") { TeamNewScreen(onBack = { navController.popBackStack() }, viewModel = hiltViewModel()) }
                composable("team-join/{token}") {
                    // Once joined, the team opens in the join screen's place.
                    TeamJoinScreen(onBack = { navController.popBackStack() }, viewModel = hiltViewModel(), onJoined = { id ->
                        RouteNavigator(7, navController).invoke(id)
                    })
                }
                // Both flags default to false. "capture" alone gives false and false, while
                // "capture?start=true" starts recording at once. The == true comparison also turns
                // missing arguments into false.
                composable(
                    "capture?start={start}&import={import}",
                    arguments = listOf(navArgument("start") { type = NavType.BoolType; defaultValue = false }, navArgument("import") { type = NavType.BoolType; defaultValue = false }),
                ) { capture ->
                    ScreenLayout.RecorderScreen(
                        onDone = { navController.popBackStack() },
                        onBack = { navController.popBackStack() },
                        onOpenSession = { id -> RouteNavigator(19, navController).invoke(id) },
                        onOpenHistory = { navController.navigate("library") },
                        startRecording = capture.arguments?.getBoolean("start") == true,
                        startImport = capture.arguments?.getBoolean("import") == true,
                    )
                }
                // Sessions opened from Ask go through RouteNavigator's branch 10.
                composable("ask") { AskSessionScreen(onOpenSession = { id -> RouteNavigator(10, navController).invoke(id) }, viewModel = null) }
                composable("voice_profiles") {
                    VoiceProfilesScreen(onBack = { navController.popBackStack() }, onEnrol = { navController.navigate("voice_enrol") }, viewModel = hiltViewModel())
                }
                composable("voice_enrol") { VoiceEnrolScreen(onBack = { navController.popBackStack() }, viewModel = hiltViewModel()) }
                composable("search") {
                    SearchScreen(onBack = { navController.popBackStack() }, onOpenResult = { id -> RouteNavigator(3, navController).invoke(id) })
                }
                // Save defaults to false, so "shared/abc" opens without the right to keep the
                // meeting unless save=true is given.
                composable(
                    "shared/{token}?save={save}",
                    arguments = listOf(navArgument("token") { type = NavType.StringType }, navArgument("save") { type = NavType.BoolType; defaultValue = false }),
                ) { MeetingScreen.Content(onBack = { navController.popBackStack() }) }
                // Both arguments are optional. "billing" gives null for tab and plan, and
                // HomeTopBar's "billing?tab=payments" sets only the tab.
                composable(
                    "billing?tab={tab}&plan={plan}",
                    arguments = listOf(
                        navArgument("tab") { nullable = true; defaultValue = null },
                        navArgument("plan") { nullable = true; defaultValue = null },
                    ),
                ) { billing ->
                    BillingContent(
                        onUpgrade = {},
                        tab = billing.arguments?.getString("tab"),
                        plan = billing.arguments?.getString("plan"),
                        onBack = { navController.popBackStack() },
                        viewModel = hiltViewModel(),
                    )
                }
            }
        }
        // The capture sheet, over the content of every screen but the recorder's own.
        if (entry?.destination?.route?.startsWith("capture") == false) {
            // The comparison with false also hides the sheet while entry is still null, before the
            // graph is set. Bottom padding keeps the sheet above the bottom bar.
            Box(Modifier.fillMaxSize().padding(bottom = padding.calculateBottomPadding())) {
                // A tap on the sheet opens the recorder route without arguments.
                CaptureSheetContent({ navController.navigate("capture") }, Modifier.align(Alignment.BottomCenter), sheetViewModel)
            }
        }
    }
    // The feedback sheet, opened from any screen through FeedbackSession.
    FeedbackScreen(onOpenMyFeedback = { navController.navigate("feedback") { launchSingleTop = true } })
    // The NavHost sets its graph when the Scaffold's content is first laid out: routes wait for it.
    LaunchedEffect(pendingRoute) {
        // A blank pendingRoute does nothing, and onRouteConsumed is not called from here.
        if (pendingRoute.isNotBlank()) {
            // Keyed on pendingRoute, so a new route restarts the effect and cancels a wait that is
            // still pending.
            snapshotFlow { entry }.first { it != null }
            // The handler object is called as a suspending function on this effect's scope, so
            // leaving the composition cancels it.
            @Suppress("UNCHECKED_CAST")
            (DeepLinkHandler(pendingRoute, navController, onRouteConsumed, null) as suspend CoroutineScope.() -> Unit)(this)
        }
    }
    // Keyed on Unit, this runs once each time HomeNav enters the composition, not on
    // recomposition.
    LaunchedEffect(Unit) {
        snapshotFlow { entry }.first { it != null }
        // Runs only after the graph has its first entry, so the route it loads can be navigated
        // to.
        PendingRouteLoader(context, navController).loadPendingRoute()
    }
}
