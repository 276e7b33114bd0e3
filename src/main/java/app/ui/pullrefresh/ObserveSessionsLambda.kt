/*
 * A Hilt view model exposes the session list state and the user's first name as read-only
 * StateFlows. Each public method launches its own coroutine in viewModelScope. ObserveSessions
 * copies the locally stored sessions into the state. RefreshLoop polls the repository while any of
 * those sessions is still processing. Query records a paging cursor or an error, SyncShares stores
 * saved shares, and LoadProfile sets the first name, which Query and RefreshLoop pass to the
 * repository and which stays empty until LoadProfile finishes.
 */
package app.ui.pullrefresh

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.billing.AccountRepository
import app.billing.SessionRepository
import app.chat.DoppioApiService as ApiService
import app.chat.ApiSuccess
import app.chat.Failure
import app.chat.safeApiCall
import app.ui.components.BookInfo
import app.util.cleanName
import app.util.firstName
import com.ralmeren.core.network.dto.MeDto
import com.ralmeren.core.network.dto.SavedSharesDto
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

@HiltViewModel
internal class ProfileViewModel @Inject constructor(
    private val repo: SessionRepository,
    private val account: AccountRepository,
    private val auth: AuthRepository,
    private val api: ApiService,
    private val json: Json,
) : ViewModel() {

    data class UiState(
        val all: List<BookInfo> = emptyList(),
        val query: String = "",
        val refreshing: Boolean = false,
        val loadingMore: Boolean = false,
        val nextCursor: String? = null,
        val error: String? = null,
        val loaded: Boolean = false,
    )
    private val _ui = MutableStateFlow(UiState())
    private val _firstName = MutableStateFlow("")
    /**
     * Holds the shared list from the last successful SyncShares call, and is not exposed outside
     * this class.
     */
    private val recordingsState = MutableStateFlow<Any?>(null)
    val firstName: StateFlow<String> = _firstName.asStateFlow()
    val ui: StateFlow<UiState> = _ui.asStateFlow()
    fun ObserveSessions() {
        viewModelScope.launch {
            // Collecting runs until viewModelScope is cancelled, and each emission replaces the
            // whole list.
            repo.localAudioDao.observeSessions().collect { sessions -> _ui.update { it.copy(all = sessions) } }
        }
    }
    fun RefreshLoop() {
        viewModelScope.launch {
            // Poll every 3 s while any session is still processing
            while (true) {
                // The check uses the list already in state, so an empty or fully fresh list ends
                // the loop before any delay; refreshed data reaches the state only through the
                // flow collected in ObserveSessions.
                val hasProcessing = _ui.value.all.any { isProcessing(it) }
                if (!hasProcessing) break
                delay(3000)
                repo.refreshSessions(currentName())
            }
        }
    }
    fun Query(newQuery: String) {
        viewModelScope.launch {
            // Both branches clear loadingMore; a success stores the returned data as the next
            // cursor, and a failure stores its message as the error.
            when (val sr = repo.fetchSessions(currentName(), newQuery)) {
                is ApiSuccess -> _ui.update { it.copy(loadingMore = false, nextCursor = sr.data) }
                is Failure -> _ui.update { it.copy(loadingMore = false, error = sr.message) }
            }
        }
    }
    fun SyncShares() {
        viewModelScope.launch {
            val sharedResult = safeApiCall(json) { api.getSavedShares() }
            // Any result other than ApiSuccess leaves recordingsState unchanged.
            val success = sharedResult as? ApiSuccess<SavedSharesDto>
            if (success != null) {
                recordingsState.value = success.data.shared
            }
        }
    }
    fun LoadProfile() {
        viewModelScope.launch {
            // A failed fetch gives a null profile, so the fallback name from the auth repository
            // is used.
            val profile = (account.fetchCurrent() as? ApiSuccess<MeDto?>)?.data
            val name = profile?.name.cleanName() ?: auth.fallbackName()
            _firstName.value = name.firstName()
        }
    }
    private fun currentName(): String = _firstName.value
    /**
     * A session counts as processing whenever its cache is not fresh.
     */
    private fun isProcessing(item: BookInfo): Boolean = !item.isCacheFresh()
}
