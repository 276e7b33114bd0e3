package app.admin.ui

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.ApiErrorType
import app.chat.DoppioApiService as ApiService
import app.chat.ApiSuccess
import app.chat.Failure
import app.chat.SafeApiCall
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

/**
 * Shows a shared meeting. The `token` is the share token read from
 * [SavedStateHandle].
 */
@HiltViewModel
internal class MeetingViewModel @Inject constructor(
    savedState: SavedStateHandle,
    private val api: ApiService,
    private val json: Json,
) : ViewModel() {

    /**
     * Throws IllegalStateException on construction if no token is in the saved state.
     */
    private val token: String = checkNotNull(savedState["token"])

    /** Set by `save=true`: the meeting is saved once after the first successful
     *  fetch, if it can be saved and is not saved yet. */
    private var saveRequested: Boolean = savedState.get<Boolean>("save") == true

    private val state = MutableStateFlow(Ui())
    val uiState: StateFlow<Ui> = state.asStateFlow()

    init {
        loadMeeting()
    }

    /** Loads the meeting again (the first commit's name of [loadMeeting]). */
    fun load() = loadMeeting()

    fun loadMeeting() {
        // Clears only error; gone and meeting keep their earlier values during a reload.
        state.update { it.copy(error = null) }
        viewModelScope.launch {
            when (val result = SafeApiCall.call(json) { api.getSharedMeeting(token) }) {
                is ApiSuccess -> {
                    val meeting = result.data
                    state.update { it.copy(meeting = meeting, saved = meeting.saved) }
                    if (saveRequested) {
                        // The flag is reset before the save check, so a reload never saves again,
                        // even when the meeting could not be saved the first time.
                        saveRequested = false
                        if (meeting.canSave && !meeting.saved) saveMeeting(true)
                    }
                }

                is Failure -> if (result.type == ApiErrorType.NotFound) {
                    state.update { it.copy(gone = true) }
                } else {
                    state.update {
                        it.copy(error = result.message)
                    }
                }
            }
        }
    }

    /** Save / unsave the open meeting. */
    fun saveMeeting(save: Boolean) {
        // saveFailed is reset on every attempt, so it reflects only the latest request.
        state.update { it.copy(saving = true, saveFailed = false) }
        viewModelScope.launch {
            val result = SafeApiCall.call(json) {
                val body = if (save) api.saveSharedMeeting(token) else api.deleteSharedMeeting(token)
                // The response body is closed and discarded; only whether the call succeeded
                // matters.
                body.close()
                Unit
            }
            state.update {
                when (result) {
                    is ApiSuccess -> it.copy(saved = save, saving = false)
                    else -> it.copy(saving = false, saveFailed = true)
                }
            }
        }
    }
}

/** The first commit's name of the shared meeting's view model. */
internal typealias SharedMeetingViewModel = MeetingViewModel
