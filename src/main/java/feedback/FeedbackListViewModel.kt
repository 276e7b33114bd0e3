/*
 * Holds the user's feedback list and refreshes it from the API. Each load call marks the refresh
 * and launches one request in viewModelScope. The result either replaces the items or records the
 * failure message, and both outcomes end loading and refreshing.
 */
package feedback

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import app.chat.ApiResult
import app.chat.DoppioApiService
import app.chat.safeApiCall as safe

/** The user's own feedback threads ("my feedback"), loaded when the list screen resumes. */
@HiltViewModel
class FeedbackListViewModel @Inject constructor(
    private val api: DoppioApiService,
    private val json: Json,
) : ViewModel() {
    private val _state = MutableStateFlow(FeedbackListState())
    val uiState: StateFlow<FeedbackListState> = _state.asStateFlow()

    /** Reloads the list, setting the refreshing flag to [refreshing] meanwhile. */
    fun load(refreshing: Boolean) {
        // The error is cleared up front, but items are kept, so the old list stays on screen until
        // new data arrives.
        _state.update { it.copy(refreshing = refreshing, error = null) }
        viewModelScope.launch {
            // Each call launches its own request, so overlapping loads each write their result and
            // whichever finishes last wins.
            when (val r = safe(json) { api.getFeedbackList() }) {
                is ApiResult.Success -> _state.update { it.copy(loading = false, refreshing = false, items = r.data.items) }
                is ApiResult.Failure -> _state.update { it.copy(loading = false, refreshing = false, error = r.message) }
            }
        }
    }
}
