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

// The settings screen (route "settings"): its scaffold over SettingsContent, and the rows,
// moved here from ScreenLayout.kt, whose other parts are not built.

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AccountScreen(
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
    LaunchedEffect(viewModel) { viewModel.uiState.collect { state.value = it } }
    val draftState = remember { mutableStateOf("") }
    val nameState = remember { mutableStateOf("") }
    val confirmDeleteState = remember { mutableStateOf(false) }
    val context = LocalContext.current
    // Keyed on the event, so each new event shows one toast. onEventShown clears it so a
    // recomposition does not show it again.
    LaunchedEffect(state.value.message) {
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
        if (state.value.signedOut) onSignedOut()
    }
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

@Composable
fun SettingRow(
    icon: ImageVector,
    title: String,
    subtitle: String,
    trailing: (@Composable () -> Unit)? = null,
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Box(
            Modifier.size(38.dp).background(AppColors.iconContainer, RoundedCornerShape(Radius.medium)),
            contentAlignment = Alignment.Center,
        ) {
            Icon(icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = AppColors.iconTint)
        }
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(
                title,
                color = AppColors.textPrimary,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleSmall,
            )
            Text(subtitle, color = AppColors.textSecondary, style = MaterialTheme.typography.bodySmall)
        }
        // The 10 dp gap is added only when a trailing element is present.
        if (trailing != null) {
            Spacer(Modifier.width(10.dp))
            trailing()
        }
    }
}

@Composable
fun NotificationsSection() {
    val context = LocalContext.current
    var enabled by remember {
        mutableStateOf(NotificationManagerCompat.from(context).areNotificationsEnabled())
    }
    // Notification permission can change in system settings, so the state is re-read on
    // every resume rather than kept from first composition.
    OnLifecycleEvent(null) { event ->
        if (event == Lifecycle.Event.ON_RESUME) {
            enabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
        }
    }
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {
        enabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
    }
    // Asks once per entry into composition, and only on API 33 or later, where the
    // permission can be requested at runtime.
    LaunchedEffect(Unit) {
        if (!enabled && Build.VERSION.SDK_INT >= 33) {
            launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }
    SettingRow(
        icon = Icons.Outlined.Notifications,
        title = stringResource(2131821256),
        subtitle = stringResource(if (enabled) 2131821259 else 2131821258),
    ) {
        // The switch never flips local state. It opens the system notification settings,
        // and the resume check updates the shown value afterwards.
        Switch(
            checked = enabled,
            onCheckedChange = {
                context.startActivity(
                    Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                )
            },
        )
    }
}

@Composable
fun UpdateSection(viewModel: UpdateViewModel = hiltViewModel()) {
    val state by viewModel.manager.state.collectAsState()
    val phase = state.phase
    // Order matters. A running check hides any earlier result, and an available update
    // wins over the up-to-date and error phases. Any other phase gives null, which falls
    // back to the default subtitle.
    val status = if (phase is CheckingPhase) {
        stringResource(2131821274)
    } else if (state.isNewerThanCurrent()) {
        // Uses an empty version name when the update object is missing, so the string
        // still formats.
        stringResource(2131821271, state.info?.versionName ?: "")
    } else if (phase is UpToDatePhase) {
        stringResource(2131821275)
    } else if (phase is ErrorPhase) {
        stringResource(phase.message)
    } else {
        null
    }
    SettingRow(
        icon = Icons.Outlined.SystemUpdate,
        title = stringResource(2131821277, "0.9.34"),
        subtitle = status ?: stringResource(2131821272),
    ) {
        if (phase is CheckingPhase) {
            CircularProgressIndicator(Modifier.size(20.dp), strokeWidth = 2.dp)
        } else {
            IconButton(onClick = { viewModel.checkForUpdates() }) {
                Icon(Icons.Outlined.Refresh, contentDescription = null)
            }
        }
    }
}

@Composable
fun BugReportSection(viewModel: FeedbackViewModel = hiltViewModel()) {
    val context = LocalContext.current
    val sending by viewModel.sending.collectAsState()
    SettingRow(
        icon = Icons.Outlined.BugReport,
        title = stringResource(2131821246),
        subtitle = stringResource(2131821243),
    ) {
        if (sending) {
            CircularProgressIndicator(Modifier.size(20.dp), strokeWidth = 2.dp)
        } else {
            IconButton(onClick = { viewModel.sendReport(context) }) {
                Icon(Icons.AutoMirrored.Outlined.Send, contentDescription = stringResource(R.string.settings_diagnostics))
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun topBarColors(): TopAppBarColors {
    // Colors are passed by position and must follow the parameter order of
    // TopAppBarDefaults.topAppBarColors. Both container colors are the surface color, so
    // scrolling does not change the bar.
    return TopAppBarDefaults.topAppBarColors(
        AppColors.surface,
        AppColors.surface,
        AppColors.iconTint,
        AppColors.topBarTitle,
        AppColors.muted,
    )
}
