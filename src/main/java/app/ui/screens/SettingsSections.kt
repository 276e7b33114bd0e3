/*
 * Provides the pieces that SettingsContent places inside its sections. Most of them read the
 * account UiState from a MutableState the caller holds, and act by calling AccountViewModel
 * methods. Local drafts such as the team name and the sign-out dialog flag live in remember and
 * reset when a piece leaves composition. The password text and the delete flag are hoisted and
 * survive. Several pieces only wrap LanguageSection, DataSection, NotificationsSection,
 * UpdateSection or BugReportSection.
 */
package app.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.automirrored.outlined.Logout
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.outlined.DeleteForever
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.R
import app.account2.AccountActions
import app.account2.AccountViewModel
import app.account2.DataSection
import app.account2.LanguageSection
import app.account2.UiState
import app.ui.components.AppButton
import app.ui.components.ButtonSize
import app.ui.components.ButtonVariant
import app.ui.dialogs.ConfirmDialog
import app.ui.theme.AppColors
import app.ui2.ScreenLayout.Companion.BugReportSection
import app.ui2.ScreenLayout.Companion.NotificationsSection
import app.ui2.ScreenLayout.Companion.UpdateSection

// The parts of SettingsContent: each takes the screen's state (held by the settings route, see
// app.ui2.SettingsScreen) and the account view model where it acts.

/** The header card: the profile's name, e-mail and plan. */
@Composable
fun SettingsHeader(viewModel: AccountViewModel, state: MutableState<UiState>) {
    // state.value is read once, so all three lines come from the same UiState.
    val s = state.value
    Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
        // profileName is used whenever it is non-null, so an empty profileName shows as an empty
        // line rather than falling back to name.
        Text(
            s.profileName ?: s.name,
            color = AppColors.TextPrimary,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleMedium,
        )
        // When email is null the line is left out entirely, not drawn blank.
        s.email?.let { Text(it, color = AppColors.TextSecondary, style = MaterialTheme.typography.bodySmall) }
        Text(s.plan, color = AppColors.TextMuted, style = MaterialTheme.typography.labelSmall)
    }
}

/**
 * The name field: it starts empty with the current name as placeholder, and the check button
 * sends the draft exactly as typed (the view model trims it).
 */
@Composable
fun TeamNameEditor(viewModel: AccountViewModel, state: MutableState<UiState>) {
    // The draft is remembered locally and starts empty. Nothing here clears it after rename is
    // called.
    var nameDraft by remember { mutableStateOf("") }
    // The placeholder with the current name shows only while the draft is empty.
    OutlinedTextField(
        value = nameDraft,
        onValueChange = { nameDraft = it },
        modifier = Modifier.fillMaxWidth(),
        placeholder = { Text(state.value.name) },
        singleLine = true,
        trailingIcon = {
            IconButton(onClick = { viewModel.rename(nameDraft) }) {
                Icon(Icons.Filled.Check, contentDescription = stringResource(R.string.settings_save_name))
            }
        },
    )
}

/**
 * The profile: its language, and the user's data (export, the audio kept on this device).
 * [draftState] is the screen's draft, kept across the sections.
 */
@Composable
fun DraftField(
    state: MutableState<UiState>,
    draftState: MutableState<String>,
    viewModel: AccountViewModel = hiltViewModel(),
) {
    // The two sections are stacked 16dp apart, and both use the view model resolved by the default
    // argument.
    Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
        LanguageSection(viewModel)
        DataSection(viewModel)
    }
}

/**
 * The password field (held in [nameState]): Save is enabled from 8 characters while the screen
 * is not busy.
 */
@Composable
fun NameEditor(viewModel: AccountViewModel, nameState: MutableState<String>, state: MutableState<UiState>) {
    // A cast, not a copy. Whatever AccountActions writes to input appears in this field.
    val input = anyState(nameState)
    Text(stringResource(R.string.settings_password_subtitle), color = AppColors.TextSecondary, style = MaterialTheme.typography.bodySmall)
    // Bound to the hoisted nameState, so the text survives recomposition and is shared with input.
    OutlinedTextField(
        value = nameState.value,
        onValueChange = { nameState.value = it },
        modifier = Modifier.fillMaxWidth(),
        singleLine = true,
        visualTransformation = PasswordVisualTransformation(),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
    )
    // An AccountActions value is built on each composition and used as the click handler, with 2
    // passed as written. A 7-character password stays disabled; 8 characters with busy false
    // enable the button.
    AppButton(
        text = stringResource(R.string.settings_save_password),
        onClick = AccountActions(viewModel, input, 2),
        variant = ButtonVariant.Secondary,
        size = ButtonSize.Small,
        enabled = !state.value.busy && nameState.value.length >= 8,
    )
}

/** [state] as the untyped input AccountActions reads and clears. */
@Suppress("UNCHECKED_CAST")
private fun anyState(state: MutableState<String>): MutableState<Any?> = state as MutableState<Any?>

/** A row that opens another screen; its section's title names it. */
@Composable
fun SettingsLinkRow(onClick: () -> Unit) {
    // The whole row is clickable, not just the arrow, and Arrangement.End pushes the lone arrow to
    // the right edge.
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.End,
    ) {
        Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null, tint = AppColors.iconTint)
    }
}

/** Whether notifications are on, with the switch that opens the system's settings for them. */
@Composable
fun NotificationOptions() {
    // Delegates entirely, with nothing read from this screen's state.
    NotificationsSection()
}

/** The app's version with the update check, and sending diagnostics. */
@Composable
fun AboutInfo() {
    // The update check sits above diagnostics, 16dp apart.
    Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
        UpdateSection()
        BugReportSection()
    }
}

/** The bundled components' licences, as the licences screen lists them. */
@Composable
fun LegalInfo() {
    // Prints one line per licence name, in list order. An empty list leaves the section showing
    // only its title.
    for (lic in app.account2.Licences.licences) {
        Text(lic.name, color = AppColors.TextSecondary, style = MaterialTheme.typography.bodySmall)
    }
}

/**
 * Signing out and deleting the account, each after a confirmation; [confirmDeleteState] holds
 * whether the delete confirmation shows.
 */
@Composable
fun DangerZone(viewModel: AccountViewModel, state: MutableState<UiState>, confirmDeleteState: MutableState<Boolean>) {
    // Local to this composable, unlike the delete flag, so an open sign-out dialog closes when the
    // section leaves composition.
    var showSignOutDialog by remember { mutableStateOf(false) }
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // Both buttons only open a dialog; nothing runs until it is confirmed.
        TextButton(onClick = { showSignOutDialog = true }) {
            Icon(Icons.AutoMirrored.Outlined.Logout, contentDescription = stringResource(R.string.settings_sign_out))
        }
        TextButton(onClick = { confirmDeleteState.value = true }) {
            Icon(Icons.Outlined.DeleteForever, contentDescription = stringResource(R.string.settings_delete_account))
        }
    }
    if (showSignOutDialog) {
        // On confirm, the dialog is hidden before signOut is called.
        ConfirmDialog(
            title = stringResource(2131821235),
            onConfirm = {
                showSignOutDialog = false
                viewModel.signOut()
            },
            onDismiss = { showSignOutDialog = false },
            message = stringResource(2131821234),
            confirmText = stringResource(2131821233),
        )
    }
    if (confirmDeleteState.value) {
        // The arguments are positional: title, confirm action, dismiss action, message, confirm
        // text, then true.
        ConfirmDialog(
            stringResource(2131821241),
            {
                // The flag is cleared before deleteAccount, so the dialog closes whatever the call
                // does afterwards.
                confirmDeleteState.value = false
                viewModel.deleteAccount()
            },
            { confirmDeleteState.value = false },
            stringResource(2131821240),
            stringResource(2131821239),
            true,
        )
    }
}
