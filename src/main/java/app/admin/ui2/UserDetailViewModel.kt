/*
 * Holds the admin user-detail screen as a StateFlow and starts loading it from the API as soon as
 * it is created. load fetches the plan list and the user detail concurrently: a plan failure is
 * ignored, while a detail failure sets the error. sendMessage runs an admin action on the user
 * behind a busy flag. It then reports the outcome as a toast and, on success, reloads the user
 * with the refreshing flag set.
 */
package app.admin.ui2

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.SafeApiCall
import app.chat.ApiSuccess
import app.chat.Failure
import app.chat.DoppioApiService
import com.ralmeren.core.network.dto.AdminPlanDto
import com.ralmeren.core.network.dto.AdminUserDetailDto
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.chat.ActionTarget
import app.json.JsonCodec
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class UserDetailViewModel @Inject constructor(
    savedState: SavedStateHandle,
    private val api: DoppioApiService,
    private val json: JsonCodec,
) : ViewModel() {

    /**
     * A missing userId argument becomes an empty string, which is passed unchanged to every API
     * call.
     */
    private val userId: String = savedState["userId"] ?: ""

    /**
     * loading starts true, so the screen shows its loading state until the first detail result
     * arrives.
     */
    data class UiState(
        val detail: AdminUserDetailDto? = null,
        val plans: List<AdminPlanDto> = emptyList(),
        val loading: Boolean = true,
        val refreshing: Boolean = false,
        val busy: Boolean = false,
        val error: String? = null,
        val toast: String? = null,
    )

    private val _state = MutableStateFlow(UiState())
    val state: StateFlow<UiState> = _state.asStateFlow()

    init { load(refreshing = false) }

    /** Sets [loading] and loads the user again (the retry of the user screen). */
    fun setLoading(loading: Boolean) {
        // Any value, false included, is stored and followed by a full load.
        _state.update { it.copy(loading = loading) }
        load(refreshing = false)
    }

    fun load(refreshing: Boolean) {
        // The old error is cleared before the request; loading is left as it was, so a refresh
        // does not bring back the full loading state.
        _state.update { it.copy(refreshing = refreshing, error = null) }
        viewModelScope.launch {
            // Parallel: user detail + plans
            launch {
                when (val plans = SafeApiCall.call(json) { api.getAdminPlans() }) {
                    is ApiSuccess -> _state.update { it.copy(plans = plans.data.plans) }
                    is Failure -> Unit  // non-fatal
                }
            }

            // Only the detail result clears loading and refreshing, so the plans call may still be
            // running after loading turns false.
            when (val result = SafeApiCall.call(json) { api.getAdminUser(userId) }) {
                is ApiSuccess -> _state.update {
                    it.copy(
                        loading = false, refreshing = false,
                        detail = result.data,
                    )
                }
                is Failure -> _state.update {
                    it.copy(loading = false, refreshing = false, error = result.message)
                }
            }
        }
    }

    /**
     * Sends [body] for this user; ignored while a previous send is still busy.
     */
    fun sendMessage(key: String?, body: ActionTarget, note: String?) {
        // A call made while another action is in flight is dropped without notice.
        if (_state.value.busy) return
        // busy is set before the coroutine starts, so a second tap right after this one already
        // sees it.
        _state.update { it.copy(busy = true) }
        viewModelScope.launch {
            sendInboxMessage(key, userId, body, note)
        }
    }

    /**
     * Runs the admin [action] on [userId] with [body]; on success shows [note] and reloads the user,
     * else shows the error. Either way the view model is free for the next action.
     */
    private suspend fun sendInboxMessage(action: String?, userId: String, body: ActionTarget, note: String?) {
        // A null action is sent as an empty string via orEmpty.
        when (val result = SafeApiCall.call(json) { api.performAdminUserAction(userId, action.orEmpty(), body) }) {
            is ApiSuccess -> {
                _state.update { it.copy(busy = false, toast = note) }
                // The reload runs with refreshing set to true and does not touch busy, so another
                // action can start during it.
                load(refreshing = true)
            }
            is Failure -> _state.update { it.copy(busy = false, toast = result.message) }
        }
    }
}
