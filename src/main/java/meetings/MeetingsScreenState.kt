/*
 * Keeps the meetings list's chosen filter and a meeting detail's load error in small view models
 * backed by StateFlow. setFilter stores any key it is given. retry clears the error before it
 * reloads.
 */
package meetings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** The meetings list's filter chips: each filter's key and its label. */
val filterOptions: List<Pair<String, Int>> = listOf(
    "all" to R.string.billing_filter_all,
    "saved" to R.string.shared_saved,
)

/** The meetings list's state: the key of the chosen filter. */
data class MeetingsUiState(val filter: String = "all")

/** Holds the meetings list's chosen filter. */
class MeetingsViewModel : ViewModel() {
    private val state = MutableStateFlow(MeetingsUiState())
    val uiState = state.asStateFlow()

    // Setting the same key again leaves the StateFlow value equal, so collectors see no new
    // emission.
    fun setFilter(key: String) = state.update { it.copy(filter = key) }
}

/** A meeting's detail state: the last load's error, if it failed. */
data class MeetingDetailUiState(val error: String? = null)

/** Loads a meeting's detail through [load], which answers the error or null; [retry] loads again. */
class MeetingDetailViewModel(private val load: suspend () -> String?) : ViewModel() {
    private val state = MutableStateFlow(MeetingDetailUiState())
    val uiState = state.asStateFlow()

    /**
     * The error is cleared before the load starts, so the error view goes away at once. Each call
     * launches its own load, and the one that finishes last sets the error.
     */
    fun retry() {
        state.update { it.copy(error = null) }
        viewModelScope.launch {
            val error = load()
            state.update { it.copy(error = error) }
        }
    }
}
