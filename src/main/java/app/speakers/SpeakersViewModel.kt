package app.speakers

import com.ralmeren.core.network.dto.AssignSpeakerDto

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.chat.ApiSuccess
import app.chat.DoppioApiService
import app.chat.safeApiCall

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

/** Holds the speakers of one item and walks through the pending ones. */
class SpeakersViewModel(
    savedStateHandle: SavedStateHandle,
    internal val api: DoppioApiService,
    internal val json: Json,
) : ViewModel() {
    /**
     * Construction fails with an exception when the saved state has no "id" entry.
     */
    val profileId: String = checkNotNull(savedStateHandle.get<String>("id"))
    internal val uiState = MutableStateFlow(UiState())
    val state: StateFlow<UiState> = uiState.asStateFlow()

    /**
     * Names are matched after trimming and without regard to case, so " ann " reuses a person
     * shown as "Ann"; when several match, the first in the list wins.
     */
    fun assignByName(name: String) {
        // Reuses a known person whose display name matches, else creates a new one
        val personId = uiState.value.data?.people
            ?.firstOrNull { it.displayName.equals(name.trim(), ignoreCase = true) }
            ?.id
        assign(
            if (personId != null) AssignSpeakerDto("existing", personId)
            else AssignSpeakerDto("new", name = name),
        )
    }

    /**
     * Hides the prompt without touching the walk position, so the pending list is not advanced.
     */
    fun dismissPrompt() {
        uiState.update { it.copy(prompting = false, current = null) }
    }

    /**
     * Does nothing unless both a current speaker and a suggestion exist; the suggestion is cleared
     * before the request is sent.
     */
    fun answerSuggestion(accept: Boolean) {
        val speaker = uiState.value.current ?: return
        val suggestion = uiState.value.suggestion ?: return
        uiState.update { it.copy(suggestion = null, busy = true) }
        viewModelScope.launch {
            safeApiCall(json) { api.answerSuggestion(speaker.id, suggestion, accept) }
        }
    }

    /**
     * Does nothing without a current speaker. On failure the busy flag is left set, because only
     * the success path refreshes the state.
     */
    fun assign(request: AssignSpeakerDto) {
        val speaker = uiState.value.current ?: return
        uiState.update { it.copy(busy = true, error = null) }
        viewModelScope.launch {
            // The speaker is captured before launching, so the request targets it even if the
            // current speaker changes meanwhile.
            val response = safeApiCall(json) { api.assignSpeaker(speaker.id, request) }
            if (response is ApiSuccess) {
                refreshSpeakersJob(speaker, request, response.data)
            }
        }
    }
}
