/*
 * Draws the settings sections that read AccountViewModel's uiState: language, local audio with
 * export, and password, each inside the private SectionBlock of title, subtitle and content. Taps
 * go to view-model calls. An export result comes back as a share value in the state, which
 * DataSection turns into a share chooser once and then clears.
 */
package app.account2

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import app.R
import app.ui.components.AppButton
import app.ui.components.ButtonSize
import app.ui.components.ButtonVariant
import app.ui.components.formatBytes
import app.ui.theme.AppColors
import kotlinx.coroutines.flow.update

/** A titled block of the settings screen. */
@Composable
private fun SectionBlock(title: String, subtitle: String, content: @Composable () -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(title, color = AppColors.TextPrimary, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleSmall)
        Text(subtitle, color = AppColors.TextSecondary, style = MaterialTheme.typography.bodySmall)
        content()
    }
}

/** The profile's language: English or Bangla, the one the profile holds checked. */
@Composable
fun LanguageSection(viewModel: AccountViewModel) {
    val state by viewModel.uiState.collectAsState()
    SectionBlock(stringResource(R.string.settings_language), stringResource(R.string.settings_language_subtitle)) {
        Text(stringResource(R.string.settings_summary_language_hint), color = AppColors.TextMuted, style = MaterialTheme.typography.labelSmall)
        // The code is compared with the profile's locale as it is: "en-US" checks neither.
        for ((code, label) in listOf("en" to "English", "bn" to "\u09ac\u09be\u0982\u09b2\u09be")) {
            // The whole row is selectable and takes the tap; the radio button has no click of its
            // own and only shows the choice.
            Row(
                Modifier.fillMaxWidth().selectable(selected = state.locale == code, onClick = { viewModel.setLanguage(code) }),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                RadioButton(selected = state.locale == code, onClick = null)
                Text(label, color = AppColors.TextPrimary)
            }
        }
    }
}

/**
 * Export my data (handed to the share sheet when ready) and the audio kept on this device, with
 * the button that frees it.
 */
@Composable
fun DataSection(viewModel: AccountViewModel) {
    val state by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    // This effect runs again whenever share changes. A null share ends it at once, which is also
    // what happens right after the value is cleared below.
    LaunchedEffect(state.share) {
        val share = state.share ?: return@LaunchedEffect
        // The stream extra and the read-grant flag let the app picked in the chooser open the
        // exported file's URI.
        val send = Intent(Intent.ACTION_SEND)
            .setType(share.mime)
            .putExtra(Intent.EXTRA_STREAM, share.uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(send, null))
        // Clearing share marks it as handled, so the same export is not offered again when the
        // section is composed anew.
        viewModel.state.update { it.copy(share = null) }
    }
    // The subtitle carries the size of the stored audio, formatted by formatBytes from
    // state.localAudioBytes.
    SectionBlock(stringResource(R.string.settings_local_audio), stringResource(R.string.settings_local_audio_subtitle, formatBytes(state.localAudioBytes))) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Both buttons are disabled while the screen is busy, so a free or an export cannot be
            // started twice from here.
            AppButton(
                text = "Free space",
                onClick = { viewModel.freeSpace() },
                variant = ButtonVariant.Outline,
                size = ButtonSize.Small,
                enabled = !state.busy,
            )
            AppButton(
                text = stringResource(R.string.settings_export_data),
                onClick = { viewModel.exportData() },
                variant = ButtonVariant.Outline,
                size = ButtonSize.Small,
                enabled = !state.busy,
            )
        }
    }
}

/** Gives the account a password; Save is enabled from 8 characters while the screen is not busy. */
@Composable
fun PasswordSection(viewModel: AccountViewModel) {
    val state by viewModel.uiState.collectAsState()
    // The state is typed Any? and cast to String wherever it is read; only strings are ever
    // written to it here. Plain remember keeps it across recompositions but not after the section
    // leaves composition.
    val password: MutableState<Any?> = remember { mutableStateOf("") }
    SectionBlock(stringResource(R.string.settings_password), stringResource(R.string.settings_password_subtitle)) {
        OutlinedTextField(
            value = password.value as String,
            onValueChange = { password.value = it },
            modifier = Modifier.fillMaxWidth(),
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
        )
        // The click is the AccountActions object built with kind 2 from the view model and this
        // password state. Seven characters keep Save disabled; eight enable it unless the screen
        // is busy.
        AppButton(
            text = stringResource(R.string.settings_save_password),
            onClick = AccountActions(viewModel, password, 2),
            variant = ButtonVariant.Secondary,
            size = ButtonSize.Small,
            enabled = !state.busy && (password.value as String).length >= 8,
        )
    }
}
