/*
 * Lays out the voice profiles screen as one scrolling column of cards. A status card shows the
 * voice pack's state and actions, and an enroll card appears only while the status is Idle. The
 * saved profiles list appears once it is loaded, and a small warning line shows while
 * expandedState is set. All state comes in as MutableState holders owned by the caller, so reading
 * .value here recomposes the column when any of them changes. List edits go straight to
 * VoicePackViewModel methods.
 */
package app.speakers

import app.billing.ui.BillingTab
import app.billing.ui.BillingTabPage
import app.billing.ui.BillingViewModel
import app.ui.components.SectionCard as DoppioCard
import app.ui.theme.AppColors as Palette
import app.voice.VoicePackStatus.Installed as Idle
import app.voice.VoicePackStatus as VoiceStatus

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ralmeren.core.network.dto.BillingDto
import com.ralmeren.core.network.dto.EntitlementsDto
import com.ralmeren.core.network.dto.VoiceProfilesDto

@Composable
internal fun VoiceProfilesBody(
    inner: PaddingValues,
    count: Int,
    statusState: MutableState<VoiceStatus>,
    enabledState: MutableState<Boolean>,
    expandedState: MutableState<Boolean>,
    pendingState: MutableState<Boolean>,
    viewModel: VoicePackViewModel,
    openState: MutableState<Boolean>,
    onDismiss: () -> Unit,
    profilesState: MutableState<VoiceProfilesDto?>,
) {
    // The scaffold padding comes before fillMaxSize and verticalScroll. The 16.dp padding comes
    // after them, so it lies inside the scrolled content and scrolls with the cards.
    Column(
        Modifier
            .padding(inner)
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        DoppioCard(Modifier.fillMaxWidth()) {
            // The status card shares the same holders with SpeakerStatusContent, which picks its
            // text and buttons from statusState and hands the other holders to its action rows.
            SpeakerStatusContent(count, statusState, enabledState, expandedState, pendingState, viewModel)
        }
        // Enrolling is offered only when the pack status equals Idle.
        if (statusState.value == Idle) {
            DoppioCard(Modifier.fillMaxWidth()) {
                EnrollActions(viewModel, openState, onDismiss, false)
            }
        }

        // The holder is read once into a local so the null check smart-casts; a null value hides
        // the list entirely.
        val profiles = profilesState.value
        if (profiles != null) {
            // Each callback is a bound reference to viewModel, so renames, merges and deletions
            // run on VoicePackViewModel without extra wrapping here.
            VoiceProfilesList(
                profiles = profiles,
                onChange = viewModel::setEnabled,
                onRename = viewModel::rename,
                onMerge = viewModel::merge,
                onDeleteName = viewModel::deleteContact,
                onDeleteAll = viewModel::deleteAll,
            )
        }

        // The same expandedState holder is passed to the Idle and NotInstalled actions in the
        // status card, so those rows decide when this Palette.Danger line appears.
        if (expandedState.value) {
            Text(
                stringResource(2131821485),
                color = Palette.Danger,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}
