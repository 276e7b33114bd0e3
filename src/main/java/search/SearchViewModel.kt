package search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.billing.SessionRepository
import app.chat.ApiSuccess
import app.chat.Failure
import com.ralmeren.core.network.dto.SearchHitDto
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** The search screen: the query, whether a search ran, its hits or its error. */
data class SearchUiState(
    val query: String = "",
    val loading: Boolean = false,
    val error: String? = null,
    val searched: Boolean = false,
    val results: List<SearchHitDto> = emptyList(),
)

/**
 * Searches the transcripts, titles and notes of the sessions as the query is typed: a search
 * starts once typing pauses, and a newer query cancels the one still running. A blank query
 * clears the results.
 */
@HiltViewModel
class SearchViewModel @Inject constructor(private val repo: SessionRepository) : ViewModel() {
    private val _state = MutableStateFlow(SearchUiState())
    val state: StateFlow<SearchUiState> = _state.asStateFlow()

    private var searchJob: Job? = null

    fun onQueryChange(query: String) {
        _state.update { it.copy(query = query) }
        searchJob?.cancel()
        if (query.isBlank()) {
            _state.value = SearchUiState(query = query)
            return
        }
        searchJob = viewModelScope.launch {
            delay(300)
            search(query.trim())
        }
    }

    /** Runs the current query again. */
    fun refresh() {
        val query = _state.value.query.trim()
        if (query.isEmpty()) return
        searchJob?.cancel()
        searchJob = viewModelScope.launch { search(query) }
    }

    private suspend fun search(query: String) {
        _state.update { it.copy(loading = true, error = null) }
        when (val result = repo.searchSessions(query)) {
            is ApiSuccess -> _state.update { it.copy(loading = false, searched = true, results = result.data) }
            is Failure -> _state.update { it.copy(loading = false, searched = true, error = result.message) }
        }
    }
}
