/*
 * Hosts the settings screen inside a Scaffold. It mirrors AccountViewModel's uiState into a
 * MutableState, keeps three pieces of local form state, and passes them all, with the navigation
 * callbacks, to SettingsContent. Side effects run in LaunchedEffects: collecting state, showing
 * each message as a toast, refreshing on entry, and calling onSignedOut once signed out. The view
 * model comes from Hilt unless a caller passes one.
 */
package app.ui2

import android.Manifest
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.outlined.Send
import androidx.compose.material.icons.outlined.BugReport
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material.icons.outlined.SystemUpdate
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.app.NotificationManagerCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import app.R
import app.account2.AccountViewModel
import app.account2.FeedbackViewModel
import app.lifecycle.OnLifecycleEvent
import app.ui.theme.AppColors
import app.ui.theme.AppRadius as Radius
import app.update.Error as ErrorPhase
import app.update.UpdatePhase.Checking as CheckingPhase
import app.update.UpdatePhase.UpToDate as UpToDatePhase
import app.update.UpdateViewModel
import app.ui.screens.SettingsContent
import app.ui2.ScreenLayout.Companion.topBarColors

// The settings screen (route "settings"): its scaffold over SettingsContent. Its top bar's colours
// and the rows of its sections are ScreenLayout's.

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(
    onBack: () -> Unit,
    onOpenAccount: () -> Unit,
    onOpenPrivacy: () -> Unit,
    onOpenSupport: () -> Unit,
    onOpenAbout: () -> Unit,
    onSignedOut: () -> Unit,
    viewModel: AccountViewModel = hiltViewModel(),
) {
    // SettingsContent reads and writes the screen's state through MutableStates; this one follows
    // the view model's state.
    val state = remember { mutableStateOf(viewModel.uiState.value) }
    // Runs for as long as the screen is composed and restarts only if a different view model is
    // passed. The initial value above covers the first frame, before collection delivers anything.
    LaunchedEffect(viewModel) { viewModel.uiState.collect { state.value = it } }
    // draftState, nameState and confirmDeleteState exist only in this composition. They start
    // empty or false and are lost when the screen leaves composition, unlike the view model's
    // state.
    val draftState = remember { mutableStateOf("") }
    val nameState = remember { mutableStateOf("") }
    val confirmDeleteState = remember { mutableStateOf(false) }
    val context = LocalContext.current
    // Keyed on the event, so each new event shows one toast. onEventShown clears it so a
    // recomposition does not show it again.
    LaunchedEffect(state.value.message) {
        // When the key becomes null after onEventShown, the effect runs again, and this null check
        // makes it do nothing.
        val event = state.value.message
        if (event != null) {
            Toast.makeText(context, event, Toast.LENGTH_SHORT).show()
            viewModel.onEventShown()
        }
    }
    LaunchedEffect(Unit) {
        // Refreshes every time the screen enters composition.
        viewModel.refresh()
    }
    // Runs again only when signedOut changes, and navigates away only once it becomes true.
    LaunchedEffect(state.value.signedOut) {
        // If signedOut is already true on the first composition, onSignedOut runs at once.
        if (state.value.signedOut) onSignedOut()
    }
    // The top bar has an empty title and only a back button. The Scaffold's padding is passed on
    // so the content sits below the bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {},
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                },
                colors = topBarColors(),
            )
        },
        containerColor = AppColors.background,
    ) { padding ->
        SettingsContent(
            padding,
            state,
            viewModel,
            draftState,
            nameState,
            onOpenAccount,
            onOpenPrivacy,
            onOpenSupport,
            onOpenAbout,
            confirmDeleteState,
        )
    }
}
