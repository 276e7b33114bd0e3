/*
 * Keeps one StateFlow of FeedbackUiState for the admin feedback inbox and refills it from
 * getAdminFeedbackList. Every entry point funnels into load. It first records the chosen status
 * and a loading or refreshing flag, then launches the request in viewModelScope. When the request
 * ends, it writes either the returned items, counts and stats or the failure message. At most one
 * request job is kept, and init starts the first one for "new", matching the state's default
 * status.
 */
package app.admin.ui2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.ApiSuccess
import app.chat.DoppioApiService
import app.chat.Failure
import app.chat.SafeApiCall
import app.json.JsonCodec
import com.ralmeren.core.network.dto.FeedbackStatsDto
import com.ralmeren.core.network.dto.FeedbackThreadDto
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The admin feedback inbox: the threads of one status, newest first, with the count per status and
 * the stats. A null items value means nothing has loaded yet.
 */
data class FeedbackUiState(
    val items: List<FeedbackThreadDto>? = null,
    val counts: Map<String, Int> = emptyMap(),
    val stats: FeedbackStatsDto? = null,
    val status: String = "new",
    val loading: Boolean = true,
    val refreshing: Boolean = false,
    val error: String? = null,
)

/** Loads the feedback inbox for a status ("all" sends none); a new load cancels the one before. */
@HiltViewModel
class UserViewModel @Inject constructor(
    private val api: DoppioApiService,
    private val json: JsonCodec,
) : ViewModel() {
    private val _uiState = MutableStateFlow(FeedbackUiState())
    val uiState: StateFlow<FeedbackUiState> = _uiState.asStateFlow()
    /**
     * The running request, kept so the next load can cancel it.
     */
    private var job: Job? = null

    init {
        loadFeedback("new")
    }

    /** Loads the current status again; [manual] shows the pull-to-refresh spinner. */
    fun refresh(manual: Boolean = false) = load(uiState.value.status, manual)

    fun loadFeedback(status: String) = load(status, false)

    private fun load(status: String, manual: Boolean) {
        // Cancelling first is meant to stop a slower response for an earlier status from
        // overwriting the newer one, as long as the call stops on cancellation.
        job?.cancel()
        // The status is stored before the request returns, so the new selection shows at once. A
        // manual refresh sets refreshing instead of loading: refresh(true) keeps the current list
        // visible under the pull spinner until the response replaces it.
        _uiState.update { it.copy(status = status, loading = !manual, refreshing = manual, error = null) }
        job = viewModelScope.launch {
            // The literal "all" is sent as null, meaning no status filter; any other value, such
            // as "new", is passed as it is.
            when (val r = SafeApiCall.call(json) { api.getAdminFeedbackList(status.takeIf { it != "all" }) }) {
                is ApiSuccess -> _uiState.update {
                    // Success replaces items, counts and stats together and clears both spinners.
                    // A failure keeps the previous lists and only sets the error.
                    it.copy(items = r.data.items, counts = r.data.counts, stats = r.data.stats, loading = false, refreshing = false)
                }
                is Failure -> _uiState.update { it.copy(loading = false, refreshing = false, error = r.message) }
            }
        }
    }
}
