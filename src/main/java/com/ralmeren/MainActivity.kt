package com.ralmeren

import auth.AuthSession
import analytics.Telemetry
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.mutableStateOf
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import app.capture.ChunkSender
import app.capture.RecordingRecovery
import dagger.hilt.android.AndroidEntryPoint
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.handleDeeplinks
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import navigation.KNOWN_ROUTES
import navigation.ROUTE_ID_REGEX
import navigation.routeFromLink
import routing.Route
import app.update.UpdatePhase.ReadyToInstall
import app.update.UpdateManager

/**
 * Single-Activity host for the Compose app. Turns launch intents (notification
 * extras, share links and the auth callback deep link) into a pending route
 * for the UI.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class MainActivity : Hilt_MainActivity() {

    @Inject lateinit var supabase: SupabaseClient
    @Inject lateinit var auth: AuthSession
    @Inject lateinit var updates: UpdateManager
    @Inject lateinit var telemetry: Telemetry
    @Inject lateinit var recordingRecovery: RecordingRecovery

    /**
     * Route derived from the current intent, or null. The UI clears it
     * through onRouteConsumed once it has navigated.
     */
    private val navigationRoute = mutableStateOf<String?>(null)

    /** This start's recovery pass over recordings an ended process left behind. */
    lateinit var recovery: Job

    override fun onCreate(savedInstanceState: Bundle?) {
        // Splash screen and edge-to-edge are set up before super.onCreate().
        installSplashScreen().setKeepOnScreenCondition { false }
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        // Parse the intent before setContent so the first composition sees
        // the pending route.
        val initialRoute = resolveNavigationRoute(intent)
        // The state is set before setContent, so the first composition reads this value.
        this@MainActivity.navigationRoute.value = initialRoute

        // The auth callback runs after the route is resolved, and its completion may replace that
        // route.
        handleAuthCallback(intent)

        // First update check only on a fresh start, not on recreation.
        if (savedInstanceState == null) {
            updates.maybeCheck(true)
        }
        // Recordings that an ended process left behind are recovered in the background.
        recovery = lifecycleScope.launch(Dispatchers.IO, block = ChunkSender(recordingRecovery))

        setContent {
            App(
                pendingRoute = navigationRoute.value,
                onRouteConsumed = { this@MainActivity.navigationRoute.value = null },
            )
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps the activity's intent current, so later reads of it see this link rather
        // than the launch intent.
        setIntent(intent)
        // A new intent replaces any unconsumed route; if it yields nothing, the pending route is
        // cleared.
        navigationRoute.value = resolveNavigationRoute(intent)
        handleAuthCallback(intent)
    }

    /**
     * Hands a `doppio://auth-callback` deep link to Supabase so the session
     * in it is imported. Skipped when a session already exists and no auth
     * type is pending.
     */
    private fun handleAuthCallback(intent: Intent?) {
        if (intent == null) return
        val data = intent.data?.toString() ?: return
        if (!data.startsWith("doppio://auth-callback")) return
        val wasAuthenticated = auth.supabase.auth.currentSessionOrNull() != null
        val authType = auth.pendingAuthType()
        // A callback for an already signed-in user with no pending auth type is not imported
        // again.
        if (wasAuthenticated && authType == null) return
        // The route is resolved again after the session import, because the recovery check reads
        // the session and pending auth type, which the import may have changed.
        supabase.handleDeeplinks(intent) {
            navigationRoute.value = resolveNavigationRoute(intent)
        }
    }

    /**
     * Finishes a downloaded update once the user has allowed installing
     * unknown apps; the settings screen returns no result, so this is
     * re-checked on every resume.
     */
    override fun onResume() {
        super.onResume()
        telemetry.onAppForeground()
        if (updates.state.value.phase == ReadyToInstall &&
            updates.context.packageManager.canRequestPackageInstalls()
        ) {
            val pending = updates.state.value.info
            if (pending != null) {
                // The file name must match the download's naming for this versionCode; when the
                // file is gone, the download is started again instead of installing.
                val file = File(updates.getUpdatesDir(), "doppio-${pending.versionCode}.apk")
                if (file.exists()) {
                    updates.scope.launch { updates.install(file) }
                } else {
                    updates.startDownloadIfReady()
                }
            }
        }
        // Called with false on every resume; onCreate makes the fresh-start call with true.
        updates.maybeCheck(false)
    }

    override fun onStop() {
        super.onStop()
        // Configuration changes are not a real trip to the background.
        if (isChangingConfigurations) return
        // The check time is recorded only when there is no actionable update, so a pending update
        // is offered again on the next resume.
        if (!updates.state.value.isActionable()) {
            updates.lastCheckMillis = System.currentTimeMillis()
        }
    }

    /**
     * Extracts a navigation route from the Intent: the `navigateTo` extra if
     * it is a known route or a valid detail route, else the route mapped from
     * the `link` extra, else a route from the intent's data URL. Share links
     * received while signed out are stored in preferences and null is
     * returned.
     */
    private fun resolveNavigationRoute(intent: Intent?): String? {
        val explicit = intent?.getStringExtra("navigateTo")
        if (explicit != null) {
            // An explicit route must be known or a detail prefix followed by an ID that
            // ROUTE_ID_REGEX accepts; anything else yields null rather than falling through to the
            // link or data URL.
            val valid = explicit in KNOWN_ROUTES || when {
                explicit.startsWith("session/") ->
                    ROUTE_ID_REGEX.matches(explicit.removePrefix("session/"))
                explicit.startsWith("feedback/") ->
                    ROUTE_ID_REGEX.matches(explicit.removePrefix("feedback/"))
                explicit.startsWith("team/") ->
                    ROUTE_ID_REGEX.matches(explicit.removePrefix("team/"))
                explicit.startsWith("team-join/") ->
                    ROUTE_ID_REGEX.matches(explicit.removePrefix("team-join/"))
                explicit.startsWith("admin/feedback/") ->
                    ROUTE_ID_REGEX.matches(explicit.removePrefix("admin/feedback/"))
                else -> false
            }
            return explicit.takeIf { valid }
        }
        val link = intent?.getStringExtra("link")
        if (link != null) return routeFromLink(link)
        if (intent == null) return null
        val url = intent.data?.toString() ?: return null
        val shareRoute = Route.shareRouteFromUrl(url)
        if (shareRoute != null) {
            // Clearing the data means a later pass over this same intent (recreation, or
            // handleAuthCallback's completion callback) cannot produce the share route twice or
            // store it again.
            intent.data = null
            if (auth.supabase.auth.currentSessionOrNull() != null) {
                return shareRoute
            }
            // Signed out: keep the route until after sign-in.
            getSharedPreferences(COLD_LAUNCH_PREFS, MODE_SHARE_PRIVATE)
                .edit()
                .putString(COLD_LAUNCH_PENDING_ROUTE, shareRoute)
                .apply()
        } else if (url.startsWith("doppio://auth-callback") &&
            (url.contains("type=recovery") || auth.pendingAuthType() == "recovery")
        ) {
            // Recovery round-trip lands on Settings.
            val wasAuthenticated = auth.supabase.auth.currentSessionOrNull() != null
            val authType = auth.pendingAuthType()
            // A recovery link opened while already signed in with nothing pending resolves to no
            // route.
            if (!wasAuthenticated || authType != null) {
                return "settings"
            }
        }
        return null
    }

    private companion object {
        const val COLD_LAUNCH_PREFS = "doppio_share"
        const val COLD_LAUNCH_PENDING_ROUTE = "pending_route"
        const val MODE_SHARE_PRIVATE = Context.MODE_PRIVATE
    }
}
