/*
 * Gives two route wrappers the JVM class name ScreenLayout. Each forwards its callbacks in order
 * to the real screen. When the caller passes no view model, hiltViewModel() supplies one from the
 * current ViewModelStoreOwner.
 */
@file:JvmName("ScreenLayout")

package layout

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import app.account2.AccountViewModel
import app.capture2.RecorderViewModel
import app.ui2.SettingsScreen

/** The settings route's page ([SettingsScreen]); a null [viewModel] takes the route's own. */
@Composable
fun OptionsScreen(onBack: () -> Unit, onOpenAccount: () -> Unit, onOpenPrivacy: () -> Unit, onOpenSupport: () -> Unit, onOpenAbout: () -> Unit, viewModel: AccountViewModel?) {
    // onSignedOut is given an empty lambda, so signing out from settings triggers no navigation
    // from this wrapper.
    SettingsScreen(onBack, onOpenAccount, onOpenPrivacy, onOpenSupport, onOpenAbout, onSignedOut = {}, viewModel = viewModel ?: hiltViewModel())
}

/** The capture route's page (the recorder); a null [viewModel] takes the route's own. */
@Composable
fun StartScreen(
    onDone: () -> Unit,
    onBack: () -> Unit,
    onOpenSession: (String) -> Unit,
    onOpenHistory: () -> Unit,
    startRecording: Boolean,
    startImport: Boolean,
    viewModel: RecorderViewModel?,
) {
    // startRecording and startImport are passed through unchanged, so the recorder decides what to
    // begin on open.
    app.ui2.ScreenLayout.RecorderScreen(onDone, onBack, onOpenSession, onOpenHistory, startRecording, startImport, viewModel ?: hiltViewModel())
}
