/*
 * Drives the naming of a session's speakers. Extension functions on SpeakersViewModel change
 * uiState, and the composables draw from it. The sheet, the notice, the rename question and the
 * undo button each appear while their field (open with current, consentName, renameTo, saved) is
 * set. assignName may stop at the rename question or the notice first; confirmRename and
 * acknowledge then finish the naming in viewModelScope coroutines.
 */
package app.speakers

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import app.R
import app.ui.components.AppButton
import app.ui.components.ButtonSize
import app.ui.components.ButtonVariant
import app.ui.components.SectionCard
import app.ui.screens.SpeakerSheetContent
import com.ralmeren.core.network.dto.AssignSpeakerDto
import com.ralmeren.core.network.dto.SpeakerClipDto
import com.ralmeren.core.network.dto.SpeakerDto
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Loads the session's speakers. */
fun SpeakersViewModel.load() {
    // Each call launches its own coroutine, so two calls run two loads; the launched scope is
    // handed to the loader.
    viewModelScope.launch { UpdateSpeakersStateFlow(this@load).invoke(this) }
}

/**
 * Opens the sheet on the first pending speaker and walks through them: with the "contacts"
 * feature, or with "self" while the user has no voice of their own; otherwise nothing opens.
 */
fun SpeakersViewModel.nameSpeakers() {
    val data = uiState.value.data ?: return
    // && binds before ||, so this means contacts, or self without a voice of one's own. For
    // example, feature self with hasSelf true gives no walk, and the function returns without
    // change.
    val walk = data.feature == "contacts" || data.feature == "self" && !data.hasSelf
    val pending = if (walk) data.speakers.filter { it.pending } else emptyList()
    val first = pending.firstOrNull() ?: return
    // With 3 pending speakers the sheet opens on the first and counts 1 of 3; clearing failed
    // keeps an old error from showing.
    uiState.update { it.copy(open = true, current = first, walking = true, position = 1, total = pending.size, failed = null) }
}

/** Opens the sheet on [speaker] alone, outside the walk. */
fun SpeakersViewModel.openSpeaker(speaker: SpeakerDto) =
    uiState.update { it.copy(open = true, current = speaker, walking = false, failed = null) }

/**
 * Each answer below hands assign a fixed code for the current speaker; confirmSuggestion goes
 * through answerSuggestion instead.
 */
fun SpeakersViewModel.notThis() = assign(AssignSpeakerDto("wrong"))

fun SpeakersViewModel.confirmSuggestion() = answerSuggestion(true)

fun SpeakersViewModel.isMe() = assign(AssignSpeakerDto("me"))

fun SpeakersViewModel.mixed() = assign(AssignSpeakerDto("mixed"))

fun SpeakersViewModel.skip() = assign(AssignSpeakerDto("skip"))

/** Closes the sheet and ends the walk. */
fun SpeakersViewModel.later() = uiState.update { it.copy(open = false, current = null, walking = false) }

/**
 * Names the current speaker [name], trimmed; a blank name is ignored. Renaming a confirmed voice to
 * a name that no person has asks first (renameTo); until the consent notice is accepted the name
 * waits for it (consentName).
 */
fun SpeakersViewModel.assignName(name: String) {
    val trimmed = name.trim()
    if (trimmed.isEmpty()) return
    val state = uiState.value
    val selected = state.current
    // The question is asked only when all of these hold: a profile, confirmed, not the user, a
    // different name, and no person with that name in any letter case. A null data or people makes
    // the check null, which is not false, so the question is still asked. Example: renaming
    // confirmed Ana to bob while a person Bob exists skips the question.
    if (selected?.profileId != null && selected.status == "confirmed" && !selected.isSelf && selected.name != trimmed &&
        state.data?.people?.none { it.displayName.equals(trimmed, ignoreCase = true) } != false
    ) {
        // This is checked before the notice, so a rename is asked about even while the notice is
        // unaccepted. Without data the notice is skipped and the name is assigned at once.
        uiState.update { it.copy(renameTo = trimmed) }
    } else if (state.data != null && !state.data.noticeAcknowledged) {
        uiState.update { it.copy(consentName = trimmed) }
    } else {
        assignByName(trimmed)
    }
}

/** Accepts the consent notice and names the speaker with the name that waited for it. */
fun SpeakersViewModel.acknowledge() {
    val name = uiState.value.consentName ?: return
    // The acknowledgement is set only in the local copy of data, and clearing consentName closes
    // the notice before the naming starts.
    uiState.update { it.copy(data = it.data?.copy(noticeAcknowledged = true), consentName = null) }
    viewModelScope.launch { CollectSpeakersAction(this@acknowledge, name).invoke(this) }
}

/** Renames the confirmed voice's profile to the name asked about. */
fun SpeakersViewModel.confirmRename() {
    val name = uiState.value.renameTo ?: return
    val speaker = uiState.value.current ?: return
    // Clearing renameTo closes the question at once, before the coroutine starts.
    uiState.update { it.copy(renameTo = null, busy = true) }
    viewModelScope.launch { AssignSpeakerAction(this@confirmRename, speaker, name, true).invoke(this) }
}

fun SpeakersViewModel.cancelRename() = uiState.update { it.copy(renameTo = null) }

/** Undoes the last naming. */
fun SpeakersViewModel.undo() {
    val saved = uiState.value.saved ?: return
    // saved is cleared first, so the undo button goes away and a second tap finds nothing to undo.
    uiState.update { it.copy(saved = null) }
    undoAssignment(saved)
}

/**
 * The banner over a session's transcript while speakers wait for a name (as [nameSpeakers] would
 * walk them): how many were found, "Name speakers" to open the sheet on the first, and "Later".
 */
@Composable
fun PendingSpeakersBanner(viewModel: SpeakersViewModel, modifier: Modifier = Modifier) {
    val state by viewModel.state.collectAsState()
    // rememberSaveable keeps Later across recreation, so the banner stays hidden while this
    // composable stays in the composition.
    var later by rememberSaveable { mutableStateOf(false) }
    val data = state.data ?: return
    val pending = data.speakers.count { it.pending }
    // This is the condition nameSpeakers uses, so the banner shows only when its button would open
    // the sheet.
    if (later || pending == 0 || !(data.feature == "contacts" || data.feature == "self" && !data.hasSelf)) return
    SectionCard(modifier.fillMaxWidth()) {
        Text(pluralStringResource(R.plurals.speakers_found, pending, pending), fontWeight = FontWeight.SemiBold)
        Row(Modifier.padding(top = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            AppButton(stringResource(R.string.speakers_name_them), viewModel::nameSpeakers, size = ButtonSize.Small)
            AppButton(stringResource(R.string.speakers_later), { later = true }, variant = ButtonVariant.Ghost, size = ButtonSize.Small)
        }
    }
}

/**
 * The speakers sheet of a session: its body is [SpeakerSheetContent]'s speaker sheet (who the
 * current speaker is, their clips, played through [onPlayClip] while [canPlay], or what they said,
 * the suggested person, the name field with up to four matching people, and the ways to assign the
 * voice); the consent notice and the rename question over it, and the undo of the last naming.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SpeakersSheet(viewModel: SpeakersViewModel, canPlay: Boolean, onPlayClip: (SpeakerClipDto) -> Unit) {
    val state by viewModel.state.collectAsState()
    val speaker = state.current
    if (state.open && speaker != null) {
        // Swiping the sheet away or tapping outside calls later, which also ends the walk.
        ModalBottomSheet(onDismissRequest = viewModel::later) {
            // Keyed on the cluster, so the typed name starts empty for each new speaker and lasts
            // through recompositions of the same one.
            val query = remember(speaker.clusterId) { mutableStateOf("") }
            SpeakerSheetContent(state, speaker, canPlay, viewModel, true, query, onPlayClip, 1)(this)
        }
    }
    state.consentName?.let {
        // Dismissing the notice drops the waiting name, so the speaker stays unnamed.
        AlertDialog(
            onDismissRequest = { viewModel.uiState.update { s -> s.copy(consentName = null) } },
            text = { Text(stringResource(R.string.speakers_hint)) },
            confirmButton = { SpeakerSectionComposable(viewModel, 2).invoke(currentComposer, 0) },
        )
    }
    state.renameTo?.let { name ->
        AlertDialog(
            onDismissRequest = viewModel::cancelRename,
            title = { Text(stringResource(R.string.speakers_rename_title)) },
            text = { Text(name) },
            confirmButton = { TextButton(viewModel::confirmRename) { Text(stringResource(R.string.speakers_yes)) } },
            dismissButton = { TextButton(viewModel::cancelRename) { Text(stringResource(R.string.speakers_no)) } },
        )
    }
    // Shown only while the sheet is closed. The label uses the Person's name, or else the Merged
    // one's.
    state.saved?.let { saved ->
        if (!state.open) TextButton(viewModel::undo) { Text(stringResource(R.string.speakers_undo, (saved.message as? Person)?.name ?: (saved.message as Merged).name)) }
    }
}
