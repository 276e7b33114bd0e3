package app.admin.ui2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.ApiSuccess
import app.chat.DoppioApiService
import app.chat.Failure
import app.chat.SafeApiCall
import app.json.JsonCodec
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// Analytics tab with its own days range.
@HiltViewModel
public class AdminAnalyticsViewModel @Inject constructor(
    val api: DoppioApiService,
    private val json: JsonCodec,
) : ViewModel() {
    /**
     * The screen starts with a 30 range and no data, so the first refresh shows the full loading
     * state.
     */
    private val _state = MutableStateFlow(AnalyticsUiState(30, null, true, false, null))
    public val state: StateFlow<AnalyticsUiState> = _state.asStateFlow()

    private var refreshJob: Job? = null

    init { refresh(force = false) }

    /** Loads the selected range again, keeping what is shown until the answer comes. */
    public fun reload(): Unit = refresh(force = true)

    public fun refresh(force: Boolean) {
        // Cancelling the earlier request stops a slower response for an old range from overwriting
        // newer data.
        refreshJob?.cancel()
        // Show the full loading state only when the loaded data doesn't match the selected range.
        _state.update { s ->
            s.copy(loading = (s.data == null || s.data.days != s.days) && !force,
                refreshing = force, error = null)
        }
        // The range is read after the update, so the request uses whatever range is selected when
        // refresh is called.
        val days = _state.value.days
        refreshJob = viewModelScope.launch {
            when (val r = SafeApiCall.call(json) { api.getAdminAnalytics(days) }) {
                is ApiSuccess -> _state.update { s -> s.copy(data = r.data, loading = false, refreshing = false) }
                is Failure -> _state.update { s -> s.copy(loading = false, refreshing = false, error = r.message) }
            }
        }
    }
}
