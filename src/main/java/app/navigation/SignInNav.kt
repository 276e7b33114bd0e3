package app.navigation

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.R
import login.LoginViewModel

/**
 * What shows while signed out: the landing screen while [landing] holds true, else the email
 * sign-in form. A Google sign-in that did not complete is reported in a snackbar.
 */
@Composable
fun SignInNav(
    landing: MutableState<*> = remember { mutableStateOf(true) },
    viewModel: LoginViewModel = hiltViewModel(),
) {
    val snackbar = remember { SnackbarHostState() }
    val message = stringResource(R.string.error_gate)
    LaunchedEffect(viewModel) {
        StateFlowCollector(viewModel, snackbar, message)(this)
    }
    Scaffold(snackbarHost = { SnackbarHost(snackbar) }) { padding ->
        AnimatedContent(targetState = landing.value as Boolean, modifier = Modifier.padding(padding), label = "landing-auth") { showLanding ->
            SignInContentLambda(0, viewModel, landing)(this, showLanding)
        }
    }
}
