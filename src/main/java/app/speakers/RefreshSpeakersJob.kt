/*
 * Adds extension functions to SpeakersViewModel. reloadSpeakers runs after an assignment: it
 * fetches the session's speakers again, records what can be undone and moves on to the next
 * pending speaker. undoAssignment reverts a saved assignment and then refreshes the state.
 */
package app.speakers

import androidx.lifecycle.viewModelScope
import app.chat.ApiSuccess
import app.chat.safeApiCall
import com.ralmeren.core.network.dto.AssignSpeakerDto
import com.ralmeren.core.network.dto.AssignedSpeakerDto
import com.ralmeren.core.network.dto.SpeakerDto
import com.ralmeren.core.network.dto.SpeakersDto
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * speaker supplies the cluster id when result has none, and request.action decides whether an undo
 * entry is kept.
 */
internal suspend fun SpeakersViewModel.reloadSpeakers(
    speaker: SpeakerDto,
    request: AssignSpeakerDto,
    result: AssignedSpeakerDto,
) {
    val response = safeApiCall(json) { api.getSessionSpeakers(profileId) }
    // Falls back to the last known list when the reload fails
    val data = (response as? ApiSuccess<*>)?.data as SpeakersDto? ?: uiState.value.data
    // Nothing is kept for undo when the speaker was assigned to the user
    val saved = result.name
        ?.takeIf { request.action != "me" }
        ?.let { name ->
            SavedState(
                if (result.merged) Merged(name) else Person(name),
                result.clusterId ?: speaker.clusterId,
                if (result.created) result.profileId else null,
            )
        }
    uiState.update { current ->
        val pending = when {
            !current.walking -> emptyList()
            // Since && binds tighter than ||, hasSelf matters only for the "self" feature;
            // "contacts" always offers its pending speakers.
            data != null && (data.feature == "contacts" || data.feature == "self" && !data.hasSelf) ->
                data.speakers.filter { it.pending }
            else -> emptyList()
        }
        val target = pending.firstOrNull()
        // position counts the speakers shown. For example, position 2 becomes 3 when a next
        // pending speaker exists, and stays 2 when none remains, with open false closing the
        // sheet.
        current.copy(
            data = data,
            open = target != null,
            current = target,
            position = current.position + (target?.let { 1 } ?: 0),
            busy = false,
            saved = saved,
            changes = current.changes + 1,
        )
    }
}

internal fun SpeakersViewModel.undoAssignment(saved: SavedState) {
    viewModelScope.launch {
        // The refresh is launched only after the undo call returns, and the undo call's result is
        // not inspected.
        safeApiCall(json) { UndoAssignBlock(this@undoAssignment, saved).invoke() }
        viewModelScope.launch { UpdateSpeakersStateFlow(this@undoAssignment).invoke(this) }
    }
}
