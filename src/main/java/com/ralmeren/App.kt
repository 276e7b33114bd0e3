package com.ralmeren

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.navigation.HomeNav
import app.navigation.SignInNav
import app.ui.components.LoadingIndicator
import app.ui.theme.ThemeHost
import app.update.UpdateSheet
import login.LoginViewModel
import login.SignInState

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
            when (target) {
                SignInState.Loading -> LoadingIndicator(Modifier.fillMaxSize().wrapContentSize())
                SignInState.SignedOut -> Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
                    SignInNav(landing, viewModel)
                }
                SignInState.SignedIn -> Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
                    HomeNav(viewModel, pendingRoute.orEmpty(), onRouteConsumed)
                }
            }
        }
        UpdateSheet()
    }
}
