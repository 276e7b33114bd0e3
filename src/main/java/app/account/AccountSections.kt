/*
 * Draws the rows of the Me menu and the sign-out row, all built from the private MenuRow. MenuRow
 * lays out an icon, a label and an optional trailing slot, and makes the whole line clickable only
 * when it is given a click handler. The menu reads its State parameters during composition, so a
 * change in admin status or badge count redraws it. Sign-out keeps its own confirm flag and calls
 * onSignOut only from the dialog's confirm.
 */
package app.account

import android.app.AlertDialog
import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Logout
import androidx.compose.material.icons.outlined.AdminPanelSettings
import androidx.compose.material.icons.outlined.DarkMode
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.Feedback
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.R
import app.ui.components.BadgeTone
import app.ui.components.StatusBadge
import app.ui.dialogs.ConfirmDialog
import app.ui.theme.AppColors

/**
 * The Me menu: dark mode (the app has one theme, so the switch says it is coming), edit profile,
 * feedback, the admin console with its badge (admins only, [isAdmin]) and settings.
 * [isChatActive] is not shown by the menu.
 */
@Composable
fun AccountMenuItems(
    onDarkModeChange: (Boolean) -> Unit,
    onEditProfile: () -> Unit,
    onOpenFeedback: () -> Unit,
    context: Context,
    comingSoonTitle: String,
    comingSoonMessage: String,
    onOpenAdmin: () -> Unit,
    onOpenSettings: () -> Unit,
    isDarkMode: State<Boolean>,
    isAdmin: State<Boolean>,
    isChatActive: State<Boolean>,
    adminBadge: State<Int>,
    uiState: State<UiState>,
) {
    MenuRow(Icons.Outlined.DarkMode, "Dark mode") {
        // The switch's checked value only follows isDarkMode. Flipping it opens a platform
        // AlertDialog with the coming-soon texts and nothing else, so the shown value stays as it
        // was.
        Switch(
            checked = isDarkMode.value,
            onCheckedChange = {
                AlertDialog.Builder(context)
                    .setTitle(comingSoonTitle)
                    .setMessage(comingSoonMessage)
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
            },
        )
    }
    MenuRow(Icons.Outlined.Edit, "Edit profile", onEditProfile)
    MenuRow(Icons.Outlined.Feedback, "Feedback", onOpenFeedback)
    // For non-admins the admin row is left out entirely rather than shown disabled.
    if (isAdmin.value) {
        MenuRow(Icons.Outlined.AdminPanelSettings, "Admin", onOpenAdmin) {
            // The badge shows only when the count is above 0; a count of 0 or below leaves the row
            // without a badge.
            if (adminBadge.value > 0) StatusBadge(adminBadge.value.toString(), BadgeTone.Accent)
        }
    }
    MenuRow(Icons.Outlined.Settings, stringResource(R.string.menu_settings), onOpenSettings)
}

/** The sign-out row; signing out is confirmed first. */
@Composable
fun SignOutRow(onSignOut: () -> Unit) {
    // This is a plain remember, so the flag lives only while this row stays composed and starts
    // false again when the row is recreated.
    var confirming by remember { mutableStateOf(false) }
    MenuRow(Icons.AutoMirrored.Outlined.Logout, stringResource(R.string.settings_sign_out), onClick = { confirming = true })
    if (confirming) {
        // The flag is cleared before onSignOut runs, and dismissing clears it too, so the dialog
        // closes either way.
        ConfirmDialog(
            title = stringResource(R.string.settings_sign_out_title),
            onConfirm = {
                confirming = false
                onSignOut()
            },
            onDismiss = { confirming = false },
            message = stringResource(R.string.settings_sign_out_message),
            confirmText = stringResource(R.string.settings_sign_out_confirm),
        )
    }
}

/** One menu line: icon, label and an optional [trailing] part; the whole line takes [onClick]. */
@Composable
private fun MenuRow(icon: ImageVector, label: String, onClick: (() -> Unit)? = null, trailing: @Composable () -> Unit = {}) {
    // The clickable is added only when onClick is given, and it comes before the padding, so the
    // tap area covers the padded line. The dark-mode row has no onClick, so the row itself is not
    // clickable.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(horizontal = 12.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The icon has no content description; the label text beside it names the row.
        Icon(icon, contentDescription = null, tint = AppColors.IconTint)
        Spacer(Modifier.width(14.dp))
        // Weight gives the label all the remaining width, which pushes the trailing slot to the
        // right end.
        Text(label, modifier = Modifier.weight(1f), color = AppColors.TextPrimary, style = MaterialTheme.typography.bodyLarge)
        trailing()
    }
}
