/*
 * The root composable. Inside ThemeHost it collects the login view model's session state and
 * animates between contents for each state through BillingContentLambda, with the update sheet
 * drawn on top. On each session change it runs NotificationPermissionRequester. The landing flag,
 * the latest session and a sawSignOut flag are remembered here across recompositions and handed to
 * those helpers.
 */
package com.ralmeren

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.navigation.BillingContentLambda
import app.navigation.NotificationPermissionRequester
import app.ui.theme.ThemeHost
import app.update.UpdateSheet
import login.LoginViewModel

/**
 * The app's content: the theme, and by sign-in state a loading indicator, the sign-in screens or
 * the main screens. [pendingRoute] is a route MainActivity took from its intent; the main screens
 * open it and call [onRouteConsumed]. An update prompt shows over either.
 */
@Composable
fun App(pendingRoute: String?, onRouteConsumed: () -> Unit) {
    ThemeHost.apply {
        val viewModel: LoginViewModel = hiltViewModel()
        val state by viewModel.session.collectAsStateWithLifecycle()
        // The sign-in flow starts on the landing screen each time the user is signed out.
        val landing = remember { mutableStateOf(true) }
        AnimatedContent(targetState = state, label = "root") { target ->
            BillingContentLambda(0, landing, viewModel, pendingRoute.orEmpty(), onRouteConsumed)(this, target)
        }
        UpdateSheet()
        // Once per install, after a sign-in seen here (API 33 and later): the notification permission.
        val context = LocalContext.current
        // The launcher has to be registered during composition, not inside the effect, so it is
        // created here; its result is ignored.
        val notificationPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { }
        val signIn = remember { mutableStateOf(state) }
        val sawSignOut = remember { mutableStateOf(false) }
        LaunchedEffect(state) {
            // signIn is updated before the requester runs so it sees the state that triggered this
            // effect. A new state cancels the previous run and restarts the effect.
            signIn.value = state
            NotificationPermissionRequester(context, notificationPermission, signIn, sawSignOut)(this)
        }
    }
}
