/*
 * Chooses which sign-in screen AnimatedContent shows. The screens' click handlers are built as
 * StateAction objects bound to the shared uiState, or as a ContextInitTask for Google sign-in, and
 * are remembered so recomposition reuses the same instances until their keys change. The form-step
 * screens read their FormState straight from uiState, so they recompose whenever that state
 * changes.
 */
package app.navigation

import app.ui.actions.StateAction
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.ui.LandingScreen
import app.ui.screens2.EmailEntryScreen
import app.ui.screens2.EmailSentScreen
import app.ui.screens2.SignInForm
import app.ui.screens2.SignInScreen
import login.FormState
import login.LoginViewModel

/**
 * AnimatedContent bodies of the sign-in flow.
 *
 * kind == 0: target is a Boolean; true shows the landing screen, false the sign-in form.
 * Any other kind: target is the form step; 1 and 2 have their own screens, the rest the sign-in screen.
 */
class SignInContentLambda(
    private val kind: Int,
    private val viewModel: LoginViewModel,
    private val uiState: MutableState<*>,
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, target: Any?) {
        when (kind) {
            0 -> {
                if (target as Boolean) {
                    // googleBusy is collected as Compose state, so each change recomposes the
                    // landing screen with the new busy flag.
                    val busy by viewModel.googleBusy.collectAsState()
                    val context = LocalContext.current
                    // Both actions are remembered with uiState as the key, so recomposition reuses
                    // the same StateAction objects until a different state holder is passed in.
                    val onFirstAction = remember(uiState) { StateAction(uiState, 8) }
                    val onSecondAction = remember(uiState) { StateAction(uiState, 9) }
                    // Google sign-in is only offered when a client id is configured
                    val onGoogleSignIn =
                        if ("YOUR_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com".isNotBlank()) {
                            // Keyed on viewModel and context, so a new Context from LocalContext
                            // produces a new task object.
                            remember(viewModel, context) {
                                ContextInitTask(viewModel, context, 0)
                            }
                        } else {
                            null
                        }
                    LandingScreen(onFirstAction, onSecondAction, onGoogleSignIn, busy, null)
                } else {
                    // BackHandler is registered only while this form branch is composed, so system
                    // back is intercepted on the form but not on the landing screen.
                    val onBack = remember(uiState) { StateAction(uiState, 10) }
                    BackHandler(onBack = onBack)
                    SignInForm(viewModel)
                }
            }
            else -> {
                Column {
                    // Any step other than 1 or 2, including 0 and negative values, shows
                    // SignInScreen.
                    when (target as Int) {
                        // Reading uiState.value here subscribes this body to the state, and the
                        // cast requires that the state hold a FormState.
                        1 -> EmailEntryScreen(uiState.value as FormState, viewModel)
                        2 -> EmailSentScreen(uiState.value as FormState, viewModel)
                        else -> SignInScreen(uiState.value as FormState, viewModel)
                    }
                }
            }
        }
    }
}
