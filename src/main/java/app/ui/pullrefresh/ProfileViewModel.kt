package app.ui.pullrefresh

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import auth.AuthSession
import auth.RoleRepository
import app.billing.BillingRepository
import app.billing.SessionRepository
import app.billing.SpaceRepository
import app.billing.ui.QueryUpdateLambda
import app.capture.RecordingSessionManager
import app.chat.DoppioApiService as ApiService
import app.chat.ApiSuccess
import app.chat.Failure
import app.notes.NoteStatus
import app.spaces.SessionStateCollector
import app.ui.sessions.SessionStatus
import com.ralmeren.core.network.dto.BillingDto
import com.ralmeren.core.network.dto.MeDto
import com.ralmeren.core.network.dto.SpaceDto
import com.ralmeren.core.network.dto.SpacesDto
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.Instant
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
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

@HiltViewModel
class ProfileViewModel @Inject constructor(
    val repo: SessionRepository,
    recordingManager: RecordingSessionManager,
    roleRepository: RoleRepository,
    private val billing: BillingRepository,
    private val auth: AuthSession,
    private val api: ApiService,
    private val json: Json,
    spaceRepository: SpaceRepository,
) : ViewModel() {

    val role = roleRepository.role
    val spaces: StateFlow<SpacesDto?> = spaceRepository.spacesFlow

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

    val _uiState = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()
    val recordingState: StateFlow<RecordingState> = recordingManager.recorderState

    private val _recordings = MutableStateFlow<List<BookInfo>>(emptyList())
    val recordings: StateFlow<List<BookInfo>> = _recordings.asStateFlow()

    var job: Job? = null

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
                        loaded = true,
                    )
                }
                is Failure -> _uiState.update {
                    // Only error and refreshing change on failure, so the previously loaded list
                    // and cursor stay on screen.
                    it.copy(error = r.message, refreshing = false, loaded = true)
                }
            }
        }
    }

    enum class SyncStatus { Idle, Refreshing, Failed }

    /** The state of the last refresh, with the server's message when it failed. */
    data class SyncState(val status: SyncStatus = SyncStatus.Idle, val error: String? = null)

    /** The refresh state as the pull-to-refresh indicator reads it, from [UiState.refreshing] and [UiState.error]. */
    val syncState: StateFlow<SyncState> = _uiState
        .map { s ->
            SyncState(
                if (s.refreshing) SyncStatus.Refreshing else if (s.error != null) SyncStatus.Failed else SyncStatus.Idle,
                s.error,
            )
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, SyncState())

    private val _account = MutableStateFlow<MeDto?>(null)
    val account: StateFlow<MeDto?> = _account.asStateFlow()

    /** The plan and its usage this month, once loaded. */
    private val _usage = MutableStateFlow<BillingDto?>(null)
    val usage: StateFlow<BillingDto?> = _usage.asStateFlow()

    /** The team spaces among the account's spaces. */
    val teams: StateFlow<List<SpaceDto>> = spaceRepository.spacesFlow
        .map { dto -> dto?.spaces.orEmpty().filter { it.kind == "TEAM" } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    init {
        viewModelScope.launch {
            // The collector swaps the cached rows in and starts the refresh loop while a session is processing.
            repo.observeSessions().collect(SessionStateCollector(8, this@ProfileViewModel))
        }
    }

    /** Refreshes now, then polls while a session is still processing, until [stopListening]. */
    fun startListening() {
        job?.cancel()
        job = viewModelScope.launch {
            refresh()
            refreshLoop()
        }
        viewModelScope.launch {
            (billing.fetchCurrent() as? ApiSuccess)?.let { _account.value = it.data }
            (billing.syncWidgetMinutes() as? ApiSuccess)?.let { _usage.value = it.data }
        }
    }

    fun stopListening() {
        job?.cancel()
        job = null
    }

    /** Every 3 seconds, refreshes while a session is still being processed; runs until cancelled. */
    suspend fun refreshLoop() {
        while (true) {
            delay(3_000)
            if (_uiState.value.all.any { isCacheFresh(it) }) refresh()
        }
    }

    /** On each resume of the screen: the list is read again. */
    fun onResume() {
        refresh()
    }

    fun onQueryChange(query: String) {
        _uiState.update { it.copy(query = query) }
    }

    /** The next page of the unfiltered list (as ViewModelAction's case 14 does it). */
    fun loadMore() {
        val cursor = _uiState.value.nextCursor ?: return
        if (_uiState.value.loadingMore) return
        _uiState.update { it.copy(loadingMore = true) }
        viewModelScope.launch { QueryUpdateLambda(this@ProfileViewModel, cursor) }
    }

    companion object {
        /** True while [item] is still being processed, so the list needs refreshing. */
        fun isCacheFresh(item: BookInfo): Boolean = SessionStatus.isActive(item.status)
    }
}
