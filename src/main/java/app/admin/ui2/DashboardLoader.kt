/*
 * Loads the admin dashboard: loadExtras runs in a child coroutine alongside the dashboard request.
 * Either outcome clears loading and refreshing, then stores the dashboard data or the error
 * message.
 */
package app.admin.ui2

import androidx.lifecycle.viewModelScope
import app.chat.ApiSuccess
import app.chat.Failure
import app.chat.safeApiCall
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal fun AdminDashboardViewModel.loadDashboard() {
    viewModelScope.launch {
        launch { loadExtras() }
        when (val result = safeApiCall(json) { api.getAdminDashboard() }) {
            is ApiSuccess -> state.update { it.copy(dashboard = result.data, loading = false, refreshing = false) }
            is Failure -> state.update { it.copy(loading = false, refreshing = false, error = result.message) }
        }
    }
}
