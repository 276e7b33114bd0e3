package com.ralmeren

import androidx.compose.animation.AnimatedContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.navigation.BillingContentLambda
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
    }
}
