package app.ui.pullrefresh

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.billing.BillingRepository
import app.billing.SessionRepository
import app.billing.SpaceRepository
import app.chat.ApiSuccess
import app.chat.Failure
import app.data.sessions.SessionItem
import app.spaces.SessionStateCollector
import app.ui.sessions.SessionStatus
import com.ralmeren.core.network.dto.BillingDto
import com.ralmeren.core.network.dto.MeDto
import com.ralmeren.core.network.dto.SpaceDto
import com.ralmeren.core.network.dto.SpacesDto
import dagger.hilt.android.lifecycle.HiltViewModel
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

/** The library list's state: the cached sessions, the search query, paging and whether the first load is done. */
data class SearchUiState(
    val sessions: List<SessionItem> = emptyList(),
    val query: String = "",
    val nextCursor: String? = null,
    val isLoadingMore: Boolean = false,
    val isLoaded: Boolean = false,
) {
    /** The list under the name SessionStateCollector reads. */
    val all: List<SessionItem> get() = sessions
}

/**
 * The library: the cached sessions (Room, kept in step with the server by [SessionRepository]),
 * the search query, paging and the refresh state. While the screen listens, the list is refreshed
 * every 3 seconds as long as a session is still being processed.
 */
@HiltViewModel
class SearchViewModel @Inject constructor(
    private val repo: SessionRepository,
    private val billing: BillingRepository,
    private val spaceRepository: SpaceRepository,
) : ViewModel() {


    enum class SyncStatus { Idle, Refreshing, Failed }

    /** The state of the last refresh, with the server's message when it failed. */
    data class SyncState(val status: SyncStatus = SyncStatus.Idle, val error: String? = null)

    /** Written here and by SessionStateCollector's list case. */
    val _uiState = MutableStateFlow(SearchUiState())
    val uiState: StateFlow<SearchUiState> = _uiState.asStateFlow()

    private val _syncState = MutableStateFlow(SyncState())
    val syncState: StateFlow<SyncState> = _syncState.asStateFlow()

    private val _account = MutableStateFlow<MeDto?>(null)
    val account: StateFlow<MeDto?> = _account.asStateFlow()

    /** The plan and its usage this month, once loaded. */
    private val _usage = MutableStateFlow<BillingDto?>(null)
    val usage: StateFlow<BillingDto?> = _usage.asStateFlow()

    val spaces: StateFlow<SpacesDto?> = spaceRepository.spacesFlow

    /** The team spaces among the account's spaces. */
    val teams: StateFlow<List<SpaceDto>> = spaceRepository.spacesFlow
        .map { dto -> dto?.spaces.orEmpty().filter { it.kind == "TEAM" } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /** The running refresh loop, if any. */
    var job: Job? = null

    init {
        viewModelScope.launch {
            // The collector swaps the list in and starts the refresh loop while a session is processing.
            repo.observeSessions().map { rows -> rows.map(::SessionItem) }
                .collect(SessionStateCollector(8, this@SearchViewModel))
        }
    }

    /** Refreshes now, then polls while a session is still processing, until [stopListening]. */
    fun startListening() {
        job?.cancel()
        job = viewModelScope.launch {
            refreshNow()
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
            if (_uiState.value.sessions.any { isCacheFresh(it) }) refreshNow()
        }
    }

    /** Pull to refresh, and the search field's Search key. */
    /** On each resume of the screen: the list is read again. */
    fun onResume() {
        refresh()
    }

    fun refresh() {
        viewModelScope.launch { refreshNow() }
    }

    fun onQueryChange(query: String) {
        _uiState.update { it.copy(query = query) }
    }

    /** The next page of the unfiltered list. */
    fun loadMore() {
        val cursor = _uiState.value.nextCursor ?: return
        if (_uiState.value.isLoadingMore) return
        _uiState.update { it.copy(isLoadingMore = true) }
        viewModelScope.launch {
            when (val result = repo.fetchSessions(cursor = cursor)) {
                is ApiSuccess -> _uiState.update { it.copy(isLoadingMore = false, nextCursor = result.data) }
                is Failure -> {
                    _uiState.update { it.copy(isLoadingMore = false) }
                    _syncState.value = SyncState(SyncStatus.Failed, result.message)
                }
            }
        }
    }

    private suspend fun refreshNow() {
        _syncState.value = SyncState(SyncStatus.Refreshing)
        spaceRepository.refreshSpaces()
        // A blank query lists everything; the list shown is filtered by the query as it is typed.
        val query = _uiState.value.query.trim().takeIf { it.isNotEmpty() }
        when (val result = repo.fetchSessions(query = query)) {
            is ApiSuccess -> {
                _uiState.update { it.copy(nextCursor = if (query == null) result.data else null, isLoaded = true) }
                _syncState.value = SyncState()
            }
            is Failure -> {
                _uiState.update { it.copy(isLoaded = true) }
                _syncState.value = SyncState(SyncStatus.Failed, result.message)
            }
        }
    }

    companion object {
        /** True while [item] is still being processed, so the list needs refreshing. */
        fun isCacheFresh(item: SessionItem): Boolean = SessionStatus.isActive(item.status)
    }
}
