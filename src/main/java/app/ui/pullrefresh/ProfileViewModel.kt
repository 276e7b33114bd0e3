package app.ui.pullrefresh

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import auth.AuthSession
import auth.RoleRepository
import app.billing.BillingRepository
import app.billing.SessionRepository
import app.billing.SpaceRepository
import app.capture.RecordingSessionManager
import app.chat.DoppioApiService as ApiService
import app.chat.ApiSuccess
import app.chat.Failure
import app.notes.NoteStatus
import java.time.Instant
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

data class UiState(
    val all: List<BookInfo> = emptyList(),
    val query: String = "",
    val refreshing: Boolean = false,
    val loadingMore: Boolean = false,
    val nextCursor: String? = null,
    val error: String? = null,
    val loaded: Boolean = false,
)

class ProfileViewModel(
    private val repo: SessionRepository,
    recordingManager: RecordingSessionManager,
    roleRepository: RoleRepository,
    private val account: BillingRepository,
    private val auth: AuthSession,
    private val api: ApiService,
    private val json: Json,
    spaceRepository: SpaceRepository,
) : ViewModel() {

    val role = roleRepository.role
    val spaces: StateFlow<List<SpaceSummaryDto>?> = spaceRepository.spacesFlow

    // First word of the user's name, without trailing '.' or ','.
    private val _firstName = MutableStateFlow(
        auth.describeUser()?.trim()?.split("\\s+".toRegex())?.firstOrNull()
            ?.trimEnd('.', ',')?.takeIf { it.isNotBlank() }
    )
    val firstName: StateFlow<String?> = _firstName.asStateFlow()

    init {
        viewModelScope.launch {
            // A failed profile fetch keeps the name derived from the session; cancellation is
            // rethrown so the coroutine still stops when the scope ends.
            runCatching { api.getProfile() }
                .map { it.firstName?.trim()?.takeIf { n -> n.isNotEmpty() }?.trimEnd('.', ',') }
                .onSuccess { _firstName.value = it ?: _firstName.value }
                .onFailure { it.rethrowIfCancellation() }
        }
    }

    private val _uiState = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()
    val recordingState: StateFlow<RecordingState> = recordingManager.recorderState

    private val _recordings = MutableStateFlow<List<BookInfo>>(emptyList())
    val recordings: StateFlow<List<BookInfo>> = _recordings.asStateFlow()

    private var job: Job? = null

    init {
        viewModelScope.launch {
            recordingManager.sessions.collect { sessions ->
                _recordings.value = sessions
                    .filter { session -> session.recordings.any { it.path.isNotBlank() } }
                    .map { session ->
                        val recId = session.id.removePrefix("recording:")
                        BookInfo(
                            title = session.displayName,
                            sourceName = recId,
                            status = if (session.active) "uploading" else "ready",
                            sessionTitle = session.displayName,
                        )
                    }
            }
        }
        // refresh() runs after the recordings collector is launched, and the state fields it reads
        // are initialised above this block.
        refresh()
    }

    /**
     * A blank or whitespace-only query becomes null, so the profile fetch gets no name filter.
     */
    private fun currentName(): String? = _uiState.value.query.trim().takeIf { it.isNotBlank() }

    /** True when the item is still in progress and its timestamp is less than 30 minutes old. */
    private fun isRecentlyActive(book: BookInfo): Boolean {
        if (!NoteStatus.isInProgress(book.status)) return false
        // A missing or unparseable createdAt makes the item count as not recently active rather
        // than failing.
        val millis = runCatching { Instant.parse(book.createdAt).toEpochMilli() }.getOrNull() ?: return false
        // 1_800_000 ms is 30 minutes, so an item created 29 minutes ago counts as recently active
        // and one created 31 minutes ago does not.
        return System.currentTimeMillis() - millis < 1_800_000L
    }

    /** Pull-to-refresh: re-read the current user's data, filtered by the search input. */
    fun refresh() {
        // Re-fetch the folder list in the background.
        viewModelScope.launch {
            // Folders and share sync run in their own coroutine, so they do not hold up the
            // refreshing flag.
            repo.fetchFolders()
            repo.shareSync()
        }
        // refreshing is set before the fetch launches so the indicator shows at once; error is
        // cleared so an earlier failure does not stay visible.
        _uiState.update { it.copy(refreshing = true, error = null) }
        viewModelScope.launch {
            when (val r = repo.fetchUserProfile(currentName())) {
                is ApiSuccess -> _uiState.update {
                    it.copy(
                        refreshing = false,
                        nextCursor = r.data,
                    )
                }
                is Failure -> _uiState.update {
                    // Only error and refreshing change on failure, so the previously loaded list
                    // and cursor stay on screen.
                    it.copy(error = r.message, refreshing = false)
                }
            }
        }
    }

}
