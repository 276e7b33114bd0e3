/*
 * Holds one AskUiState and fills it from two calls: askMemory loads a thread and ask sends a
 * question. Both return a full thread, which show() copies into the state. show() also makes a
 * third call to fetch the title of the session cited by the newest assistant message, so every
 * state update from a response waits for that lookup. The all-spaces switch is a separate flow
 * read only when a question is sent, and the spaces are passed straight through from
 * SpaceRepository.
 */
package app.ask

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.billing.SpaceRepository
import app.chat.ApiSuccess
import app.chat.DoppioApiService
import app.chat.Failure
import app.chat.SafeApiCall
import app.json.JsonCodec
import com.ralmeren.core.network.dto.AskMemoryMessageDto
import com.ralmeren.core.network.dto.AskMemoryResponseDto
import com.ralmeren.core.network.dto.AskRequestDto
import com.ralmeren.core.network.dto.SpacesDto
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** The session an answer cites: its title, and the session's id to open, when there is one. */
data class AskSource(val title: String?, val url: String?)

/** The ask screen: the thread's messages, the question being typed, and the latest answer's source. */
data class AskUiState(
    val loading: Boolean = true,
    val input: String = "",
    val sending: Boolean = false,
    val threadId: String? = null,
    val messages: List<AskMemoryMessageDto> = emptyList(),
    val source: AskSource? = null,
    val error: String? = null,
    val threads: List<AskThreadItem> = emptyList(),
    val selectedThread: AskThreadItem? = null,
)

/**
 * Questions across the sessions: loads the newest thread (another from the threads drawer,
 * [loadThreads]), then sends each question within the
 * active space or all spaces, and shows the thread as the server answers it, with the session the
 * answer cites first as its source.
 */
@HiltViewModel
class AskViewModel @Inject constructor(
    private val api: DoppioApiService,
    private val json: JsonCodec,
    private val spaceRepository: SpaceRepository,
) : ViewModel() {
    private val _state = MutableStateFlow(AskUiState())
    val state: StateFlow<AskUiState> = _state.asStateFlow()

    val spaces: StateFlow<SpacesDto?> = spaceRepository.spacesFlow

    /**
     * When true, send() sends a null space id instead of the active one.
     */
    private val _searchAllSpaces = MutableStateFlow(false)
    val searchAllSpaces: StateFlow<Boolean> = _searchAllSpaces.asStateFlow()

    init {
        // One coroutine runs both steps, so the first thread is fetched only after refreshSpaces
        // returns.
        viewModelScope.launch {
            spaceRepository.refreshSpaces()
            fetchThread(null)
        }
    }

    /** Starts a new chat: no thread, no messages; the drawer keeps its threads. */
    fun reset() {
        // Starting from a fresh AskUiState clears the thread id, so the next send() starts a new
        // thread. Loading is set to false so an empty chat shows no spinner.
        _state.update { AskUiState(loading = false, threads = it.threads) }
    }

    /** Shows thread [id] of the drawer; the next questions go to it. */
    fun loadThreads(id: String) {
        // Each call launches its own fetch and none is cancelled, so after quick successive taps
        // the state shows whichever response arrives last.
        viewModelScope.launch { fetchThread(id) }
    }

    /** Loads thread [id], or the newest with null, with the list of threads. */
    private suspend fun fetchThread(id: String?) {
        // The second argument is always null here. On failure the previous messages stay, and only
        // loading and error change.
        when (val result = SafeApiCall.call(json) { api.askMemory(id, null) }) {
            is ApiSuccess -> show(result.data)
            is Failure -> _state.update { it.copy(loading = false, error = result.message) }
        }
    }

    fun setSearchAllSpaces(all: Boolean) {
        _searchAllSpaces.value = all
    }

    fun onInput(text: String) {
        _state.update { it.copy(input = text) }
    }

    /** Sends the typed question; a blank one, or one while an answer is awaited, is not sent. */
    fun send() {
        val current = _state.value
        val question = current.input.trim()
        // sending is set before the launch, so a second tap in the same frame reads it from the
        // state and returns here.
        if (question.isEmpty() || current.sending) return
        _state.update { it.copy(sending = true, error = null) }
        // The space is chosen now, not inside the coroutine, so switching the filter while waiting
        // does not change this request.
        val spaceId = if (_searchAllSpaces.value) null else spaceRepository.activeSpaceId
        viewModelScope.launch {
            // The trimmed question goes out with the snapshot's thread id, which is null after
            // reset() or before any thread has loaded.
            val request = AskRequestDto(question, current.threadId, AskRequestDto.SURFACE, spaceId)
            when (val result = SafeApiCall.call(json) { api.ask(request) }) {
                is ApiSuccess -> {
                    // The input is cleared only on success, so a failed question stays in the
                    // field to try again; sending itself is reset in show().
                    _state.update { it.copy(input = "") }
                    show(result.data)
                }
                is Failure -> _state.update { it.copy(sending = false, error = result.message) }
            }
        }
    }

    private suspend fun show(response: AskMemoryResponseDto) {
        // The source is the first citation of the newest assistant message; for example, citations
        // [s1, s2] give s1. With no assistant message or no citations, source becomes null and any
        // earlier source is cleared.
        val cited = response.messages.lastOrNull { it.role == "assistant" }?.citations?.firstOrNull()
        // The title lookup is a separate call whose failure only leaves the title null. The source
        // still carries the id, so it can be opened.
        val title = cited?.let { id ->
            when (val detail = SafeApiCall.call(json) { api.getSessionDetail(id) }) {
                is ApiSuccess -> detail.data.session.title
                is Failure -> null
            }
        }
        // selectedThread is matched by id, and is null when the returned thread is missing from
        // the returned thread list.
        _state.update {
            it.copy(
                loading = false,
                sending = false,
                threadId = response.threadId,
                messages = response.messages,
                threads = response.threads,
                selectedThread = response.threads.firstOrNull { thread -> thread.id == response.threadId },
                source = cited?.let { id -> AskSource(title, id) },
            )
        }
    }
}
