/*
 * Holds the coupon admin screen state in a state flow and starts its network work on the view
 * model scope. Construction triggers a first load through CouponsLoader. setLoading clears any
 * error and launches a new load on every call. sendMessage runs one coupon request at a time
 * through RequestRunner, guarded by the busy flag.
 */
package app.admin.ui2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import app.chat.DoppioApiService as ApiService

@HiltViewModel
internal class CouponViewModel @Inject constructor(
    val api: ApiService,
    val json: Json,
) : ViewModel() {
    internal val stateFlow = MutableStateFlow(CouponsUiState())
    val state = stateFlow.asStateFlow()

    init {
        setLoading(false)
    }

    fun setLoading(loading: Boolean) {
        stateFlow.update { it.copy(loading = loading, error = null) }
        viewModelScope.launch(block = CouponsLoader(this))
    }

    fun sendMessage(couponId: String, refresh: Boolean, function: suspend () -> ApiResponse<*>) {
        // A request made while busy is dropped, not queued. busy is set before launching, so a
        // quick repeat tap returns here.
        if (stateFlow.value.busy) return
        stateFlow.update { it.copy(busy = true) }
        viewModelScope.launch(block = RequestRunner(this, function, couponId, refresh))
    }
}
