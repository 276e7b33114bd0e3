/*
 * Builds the voice profiles screen from VoicePackViewModel's flows of pack status, profiles and
 * self profile. The collected values are wrapped in remembered MutableStates that are refreshed on
 * every recomposition. They go to VoiceProfilesBody with flags for the expanded part, a pending
 * download and an open panel. The action rows for each status either call the view model directly
 * or set pendingState, which raises the download question. The profile list reports its edits
 * through callbacks and keeps only which profile is being renamed or merged.
 */
package app.speakers

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.components.AppButton
import app.ui.components.ButtonSize
import app.ui.components.ButtonVariant
import app.ui.components.SectionCard
import app.voice.VoicePackStore
import app.R
import com.ralmeren.core.network.dto.VoiceProfileDto
import com.ralmeren.core.network.dto.VoiceProfilesDto

/**
 * The voice profiles screen (route voice_profiles): the voice pack's status with its actions, the
 * enrolment of one's own voice, and the profiles with voice recognition's switch.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun VoiceProfilesScreen(onBack: () -> Unit, onEnrol: () -> Unit, viewModel: VoicePackViewModel) {
    val status by viewModel.packStatus.collectAsState()
    val profiles by viewModel.profilesFlow.collectAsState()
    // The same MutableState object lives across recompositions while its value is overwritten with
    // the newest one collected, so whatever reads it sees current data.
    val statusState = remember { mutableStateOf(status) }.apply { value = status }
    val profilesState = remember { mutableStateOf(profiles) }.apply { value = profiles }
    // Set again from profiles on every recomposition: null profiles or a disabled flag give false,
    // and a local change lasts only until the next recomposition.
    val enabledState = remember { mutableStateOf(false) }.apply { value = profiles?.enabled == true }
    val expandedState = remember { mutableStateOf(false) }
    val pendingState = remember { mutableStateOf(false) }
    val openState = remember { mutableStateOf(false) }
    // Integer division gives whole megabytes, truncated: 45,600,000 bytes show as 45. The dialog
    // title uses the same figure.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.voice_profiles_title)) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null) }
                },
            )
        },
    ) { inner ->
        VoiceProfilesBody(
            inner, (VoicePackStore.SIZE / 1_000_000).toInt(), statusState, enabledState, expandedState,
            pendingState, viewModel, openState, onEnrol, profilesState,
        )
    }
    // The dialog stays up while the flag is true, and each way out of it sets the flag back to
    // false.
    if (pendingState.value) {
        DownloadPackDialog(viewModel, pendingState)
    }
}

/** Asks whether the voice pack is downloaded on Wi-Fi only or now, on any network. */
@Composable
private fun DownloadPackDialog(viewModel: VoicePackViewModel, pendingState: MutableState<Boolean>) {
    val close = { pendingState.value = false }
    // Each choice closes the dialog before enqueueing: download now passes false and the Wi-Fi
    // button passes true. Dismissing closes it with no download.
    AlertDialog(
        onDismissRequest = close,
        title = { Text(stringResource(R.string.voice_pack_download_title, (VoicePackStore.SIZE / 1_000_000).toInt())) },
        text = { Text(stringResource(R.string.voice_pack_download_body)) },
        confirmButton = {
            TextButton(onClick = { close(); viewModel.enqueueDownload(false) }) { Text(stringResource(R.string.voice_pack_download_now)) }
        },
        dismissButton = {
            TextButton(onClick = { close(); viewModel.enqueueDownload(true) }) { Text(stringResource(R.string.voice_pack_download_wifi)) }
        },
    )
}

/** The pack is not on the phone: offers the download. */
@Composable
internal fun RowScope.DownloadActions(
    enabledState: MutableState<Boolean>,
    expandedState: MutableState<Boolean>,
    pendingState: MutableState<Boolean>,
) {
    // This does not start a download; it only raises the flag that brings up the question.
    AppButton(stringResource(R.string.voice_download), { pendingState.value = true }, size = ButtonSize.Small)
}

/** The download waits for Wi-Fi: it can be cancelled. */
@Composable
internal fun RowScope.LoadingActions(viewModel: VoicePackViewModel) {
    // Both cancel rows use CancelActionComposable and differ only in the index passed.
    CancelActionComposable(viewModel, 0).invoke(currentComposer, 0)
}

/** The download runs: it can be cancelled. */
@Composable
internal fun RowScope.DownloadingActions(viewModel: VoicePackViewModel) {
    CancelActionComposable(viewModel, 1).invoke(currentComposer, 0)
}

/** The pack is on the phone: it can be removed. */
@Composable
internal fun RowScope.IdleActions(viewModel: VoicePackViewModel, expandedState: MutableState<Boolean>) {
    // Removal happens at once, with no confirmation.
    AppButton(stringResource(R.string.voice_remove_file), viewModel::deletePack, variant = ButtonVariant.Outline, size = ButtonSize.Small)
}

/** The download failed: it can be tried again. */
@Composable
internal fun RowScope.RetryAction(pendingState: MutableState<Boolean>) {
    // Retry goes through the same question, so the choice of network is asked again.
    AppButton(stringResource(R.string.action_retry), { pendingState.value = true }, size = ButtonSize.Small)
}

/** The phone lacked the space: the download can be tried again once there is room. */
@Composable
internal fun RowScope.EmptyActions(pendingState: MutableState<Boolean>) {
    // Only the question opens; free space is not checked here.
    AppButton(stringResource(R.string.action_retry), { pendingState.value = true }, size = ButtonSize.Small)
}

/** Enrolment of one's own voice: the user's profile, if any, and the way to record it. */
@Composable
internal fun EnrollActions(viewModel: VoicePackViewModel, openState: MutableState<Boolean>, onDismiss: () -> Unit, compact: Boolean) {
    val self by viewModel.selfProfileFlow.collectAsState()
    // With no self profile, the speakers hint stands in for the name.
    Text(self?.displayName ?: stringResource(R.string.speakers_hint))
    // The button only calls onDismiss; starting the enrolment is left to the caller.
    AppButton(stringResource(R.string.voice_enrol_start), onDismiss, size = ButtonSize.Small)
}

/** The profiles, each with rename, merge and delete, under the switch of voice recognition. */
@Composable
internal fun VoiceProfilesList(
    profiles: VoiceProfilesDto,
    onChange: (Boolean) -> Unit,
    onRename: (String, String) -> Unit,
    onMerge: (String, String) -> Unit,
    onDeleteName: (String) -> Unit,
    onDeleteAll: () -> Unit,
) {
    // Each holds at most one profile, matched by id, so only one row is edited at a time and only
    // one row offers merges.
    val editing = remember { mutableStateOf<VoiceProfileDto?>(null) }
    val merging = remember { mutableStateOf<VoiceProfileDto?>(null) }
    SectionCard(Modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(R.string.voice_auto_recognise), Modifier.weight(1f))
            // The switch shows profiles.enabled and passes a new value to onChange without
            // changing anything here.
            Switch(profiles.enabled, onChange)
        }
        profiles.profiles.forEach { profile ->
            if (editing.value?.id == profile.id) {
                // The name is edited in place and saved as typed.
                val name = remember(profile.id) { mutableStateOf(profile.displayName) }
                OutlinedTextField(name.value, { name.value = it }, singleLine = true)
                // Saving hands the id and the text exactly as typed to onRename, then closes the
                // field.
                TextButton({ onRename(profile.id, name.value); editing.value = null }) { Text(stringResource(R.string.voice_save)) }
            } else {
                Text(profile.displayName)
            }
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                TextButton({ editing.value = profile }) { Text(stringResource(R.string.voice_rename)) }
                // A merge needs a second profile, so with only one profile the button is hidden.
                if (profiles.profiles.size > 1) {
                    TextButton({ merging.value = profile }) { Text(stringResource(R.string.voice_merge)) }
                }
                // Deletes at once through onDeleteName.
                TextButton({ onDeleteName(profile.id) }) { Text(stringResource(R.string.voice_delete)) }
            }
            if (merging.value?.id == profile.id) {
                // The other profiles, any of which this one can be merged into.
                Column {
                    // Every other profile is offered. Choosing one calls onMerge with this profile
                    // first and the target second, then closes the list; for example, with A, B
                    // and C, merging A offers B and C.
                    profiles.profiles.filter { it.id != profile.id }.forEach { target ->
                        TextButton({ onMerge(profile.id, target.id); merging.value = null }) {
                            Text(stringResource(R.string.voice_merge_into, target.displayName))
                        }
                    }
                }
            }
        }
        // Deletes everything at once through onDeleteAll, with no confirmation here.
        TextButton(onDeleteAll) { Text(stringResource(R.string.voice_delete_all)) }
    }
}
