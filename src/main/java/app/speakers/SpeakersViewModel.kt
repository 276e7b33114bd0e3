package app.speakers

import com.ralmeren.core.network.dto.AssignSpeakerDto

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.chat.DoppioApiService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

/** Holds the speakers of one item and walks through the pending ones. */
@HiltViewModel
class SpeakersViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    internal val api: DoppioApiService,
    internal val json: Json,
) : ViewModel() {
    /**
     * Construction fails with an exception when the saved state has no "id" entry.
     */
    val profileId: String = checkNotNull(savedStateHandle.get<String>("id"))
    internal val uiState = MutableStateFlow(UiState(null, false, null, false, 0, 0, null, null, false, null, null, 0))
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
        uiState.update { it.copy(open = false, current = null) }
    }

    /**
     * Does nothing unless the current speaker has a suggested profile; accepting assigns it,
     * declining marks the suggestion wrong.
     */
    fun answerSuggestion(accept: Boolean) {
        val suggestion = uiState.value.current?.profileId ?: return
        assign(if (accept) AssignSpeakerDto("existing", suggestion) else AssignSpeakerDto("wrong"))
    }

    /**
     * Does nothing without a current speaker. Success reloads the speakers and walks on; failure
     * clears the busy flag and keeps the message.
     */
    fun assign(request: AssignSpeakerDto) {
        val speaker = uiState.value.current ?: return
        uiState.update { it.copy(busy = true, failed = null) }
        viewModelScope.launch {
            // The speaker is captured before launching, so the request targets it even if the
            // current speaker changes meanwhile.
            AssignSpeakerFlow(this@SpeakersViewModel, speaker, request).invoke(this)
        }
    }

    /** Closes the sheet and ends the walk (as [later]). */
    fun resetState() = later()

    /** Assigns the current speaker as [request] says (as [assign]). */
    fun assignSpeaker(request: AssignSpeakerDto) = assign(request)

    /** Sends the consent notice, then names the current speaker [name]. */
    suspend fun collectSpeakers(name: String) = coroutineScope { CollectSpeakersAction(this@SpeakersViewModel, name).invoke(this) }
}
