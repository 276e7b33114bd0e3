/*
 * Draws the settings screen from the account view model's state, either as a loading view or as a
 * scrolling column of titled sections. The caller holds the draft, password and
 * delete-confirmation MutableStates and passes them down to the section composables, so they
 * outlive any one section. Each section gets a title string and an animation index. The view model
 * goes only to the pieces that act on it or read from it.
 */
package app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.ui.components.AppButton
import app.ui.components.SectionCard as AppCard
import app.ui.components.ButtonVariant as ButtonStyle
import app.ui.components.SkeletonRows as LoadingView
import app.ui.components.SettingsSection
import app.ui.components.TeamSearchStep
import app.ui.components.enterAnimation as animatedAppearance
import app.ui.navigation.LocalNavBarMetrics
import app.account2.UiState as SettingsUiState
import app.account2.AccountViewModel as SettingsViewModel
import app.ui.theme.AppColors
import app.ui.theme.AppDimens
import com.ralmeren.core.network.dto.TeamLookupDto

// ─── Settings ─────────────────────────────────────────────────────────────────

@Composable
fun SettingsContent(
    inner: PaddingValues,
    state: MutableState<SettingsUiState>,
    viewModel: SettingsViewModel,
    draftState: MutableState<String>,
    nameState: MutableState<String>,
    onOpenAccount: () -> Unit,
    onOpenPrivacy: () -> Unit,
    onOpenSupport: () -> Unit,
    onOpenAbout: () -> Unit,
    confirmDeleteState: MutableState<Boolean>,
) {
    // While settings load, a centred loading view replaces the whole list, so no section is drawn
    // from partial state.
    if (state.value.isLoading) {
        // The Box applies inner and then another 16dp on every side before placing the loading
        // view.
        Box(
            modifier = Modifier
                .padding(inner)
                .padding(16.dp),
            contentAlignment = Alignment.Center,
        ) {
            // Four placeholder rows with a message string, the same arguments the search screen's
            // loading view uses.
            LoadingView(4, message = stringResource(2131820842))
        }
    } else {
        // The scroll, the IME padding and the bottom inset together keep the focused field and the
        // last section reachable when the keyboard or navigation bar covers the screen.
        Column(
            modifier = Modifier
                .padding(inner)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .imePadding()
                // Keeps the last section clear of the navigation bar
                .padding(
                    start = 16.dp,
                    top = 4.dp,
                    end = 16.dp,
                    bottom = 24.dp + LocalNavBarMetrics.current.height,
                ),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // The header card appears first with animation index 0; the sections follow with
            // indices 1 to 7 that stagger their appearance, and the link rows share index 4.
            AppCard(
                Modifier
                    .fillMaxWidth()
                    .animatedAppearance(0),
            ) {
                // Reads name, e-mail and plan from state when it composes.
                SettingsHeader(viewModel, state)
            }
            // Section 1. The team-name editor keeps its draft in remember, not in a hoisted state,
            // so the draft is lost while the loading view is shown.
            SettingsSection(stringResource(2131821250), 1) {
                TeamNameEditor(viewModel, state)
            }
            SettingsSection(stringResource(2131821263), 2) {
                // Only state and draftState are passed. DraftField's view model therefore comes
                // from its hiltViewModel default, not from this screen's parameter.
                DraftField(state, draftState)
            }
            SettingsSection(stringResource(2131821261), 3) {
                // nameState holds the typed password, and state supplies the busy flag that
                // disables saving.
                NameEditor(viewModel, nameState, state)
            }
            // The settings error is placed after the editors it most likely comes from, not at the
            // top of the list.
            state.value.error?.let { error ->
                Text(
                    error,
                    color = AppColors.Error,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // Each of the four link rows forwards one navigation callback unchanged.
            SettingsSection(stringResource(2131821329), 4) {
                SettingsLinkRow(onClick = onOpenAccount)
            }
            SettingsSection(stringResource(2131821500), 4) {
                SettingsLinkRow(onClick = onOpenPrivacy)
            }
            SettingsSection(stringResource(2131820953), 4) {
                SettingsLinkRow(onClick = onOpenSupport)
            }
            SettingsSection(stringResource(2131821251), 4) {
                SettingsLinkRow(onClick = onOpenAbout)
            }
            // Shares animation index 4 with the link rows above it.
            SettingsSection(stringResource(2131821256), 4) {
                NotificationOptions()
            }
            SettingsSection(stringResource(2131821242), 5) {
                AboutInfo()
            }
            SettingsSection(stringResource(2131821270), 6) {
                LegalInfo()
            }
            // The danger zone comes last and gets confirmDeleteState, so a delete has to be
            // confirmed before it runs.
            SettingsSection(stringResource(2131821238), 7) {
                // The delete flag belongs to the caller. If the loading view replaces this column,
                // the delete dialog disappears, and it shows again after loading while the flag is
                // still true.
                DangerZone(viewModel, state, confirmDeleteState)
            }
        }
    }
}
