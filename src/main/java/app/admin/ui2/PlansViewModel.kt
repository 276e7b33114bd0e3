/*
 * Loads the admin dashboard into a StateFlow of AdminUiState. refresh first marks the state as
 * loading or refreshing. It then starts a credits load and, alongside it, fetches the dashboard,
 * writing the result back. Each write to the state is a compareAndSet retry loop.
 */
package app.admin.ui2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.ApiSuccess
import app.chat.DoppioApiService
import app.chat.Failure
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

@HiltViewModel
internal class PlansViewModel @Inject constructor(val api: DoppioApiService, val json: Json) : ViewModel() {
    val state = MutableStateFlow(AdminUiState(loading = true))
    val uiState: kotlinx.coroutines.flow.StateFlow<AdminUiState> = state.asStateFlow()

    /**
     * The first load at construction is not a pull, so refreshing stays false.
     */
    init { refresh(false) }

    /** Reloads the dashboard as a pull does (the top bar's refresh). */
    fun refresh() = refresh(true)

    fun refresh(pull: Boolean) {
        // Retry until the state update is applied atomically.
        while (true) {
            val current = state.value
            // loading is true only while no dashboard is held, so a refresh over existing data
            // shows refreshing rather than a blank load, and the old error is cleared up front.
            val next = current.copy(loading = current.dashboard == null, refreshing = pull, error = null)
            if (state.compareAndSet(current, next)) break
        }
        viewModelScope.launch {
            // Runs as a separate child coroutine, concurrently with the dashboard call below.
            launch { AdminCreditsLoader(this@PlansViewModel).load() }
            when (val result = app.chat.SafeApiCall.call(json) { api.getAdminDashboard() }) {
                is ApiSuccess -> while (true) {
                    val current = state.value
                    val next = current.copy(dashboard = result.data, loading = false, refreshing = false, error = null)
                    if (state.compareAndSet(current, next)) break
                }
                is Failure -> while (true) {
                    val current = state.value
                    val next = current.copy(loading = false, refreshing = false, error = result.message)
                    if (state.compareAndSet(current, next)) break
                }
            }
        }
    }
}
