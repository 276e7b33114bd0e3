/*
 * Keeps the admin user search screen's state in one flow and loads matching users through the API.
 * Typing only stores the query. Each refresh, including the first one on creation, trims the
 * query, cancels any running search and starts a new one. Success stores the list with the query
 * that produced it, while failure keeps the old list and sets an error.
 */
package app.admin.ui2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.ApiResult
import app.chat.DoppioApiService
import app.chat.SafeApiCall
import com.ralmeren.core.network.dto.AdminUserRowDto
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class UsersViewModel @Inject constructor(
    private val api: DoppioApiService,
    private val json: Json,
) : ViewModel() {
    data class UiState(
        val query: String = "",
        val shownQuery: String = "",
        val users: List<AdminUserRowDto>? = null,
        val loading: Boolean = true,
        val refreshing: Boolean = false,
        val error: String? = null,
    )

    private val state = MutableStateFlow(UiState())
    val uiState = state.asStateFlow()
    /**
     * Cancelled before each new search starts, so a slower earlier search does not overwrite newer
     * results.
     */
    private var searchJob: Job? = null

    init {
        refresh()
    }

    fun refresh(showRefreshing: Boolean = false) {
        val query = state.value.query.trim()
        searchJob?.cancel()
        // The full loading state is only shown while no users have been loaded yet.
        state.update { it.copy(loading = it.users == null, refreshing = showRefreshing, error = null) }
        searchJob = viewModelScope.launch {
            when (val result = SafeApiCall.call(json) { api.searchAdminUsers(query) }) {
                is ApiResult.Success -> state.update {
                    // For example, typing "ann" after a search for "an" still shows shownQuery
                    // "an" until the next refresh.
                    it.copy(shownQuery = query, users = result.data.users, loading = false, refreshing = false)
                }
                is ApiResult.Failure -> state.update {
                    // The users list is left unchanged, so a failed refresh keeps the earlier list
                    // beside the error.
                    it.copy(loading = false, refreshing = false, error = result.message)
                }
            }
        }
    }

    /** Keeps what is typed; the search runs on refresh. */
    fun onQuery(query: String) = state.update { it.copy(query = query) }
}
