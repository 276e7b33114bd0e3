/*
 * Keeps the typed-code join screen's state in one mutable flow and wraps backend calls so that
 * thrown errors come back as a result value.
 */
package app.ui.screens

import androidx.lifecycle.ViewModel
import app.chat.ApiResult
import app.chat.DoppioApiService
import app.chat.SafeApiCall
import app.json.JsonCodec
import kotlinx.coroutines.flow.MutableStateFlow

/** View-model of joining a team by a typed invite code (the join action submits [JoinUiState.code]). */
class JoinViewModel(val api: DoppioApiService, val json: JsonCodec) : ViewModel() {
    val uiState = MutableStateFlow(JoinUiState())
    /**
     * The same flow under a second name, so a write through either name is seen through both.
     */
    val state: MutableStateFlow<JoinUiState> get() = uiState

    /** Runs [block] against the backend; failures come back as [app.chat.Failure]. */
    suspend fun <T> safeCall(block: suspend () -> T): ApiResult<T> = SafeApiCall.call(json, block)
}
