/*
 * Holds the admin payments screen's state in one MutableStateFlow and drives both listing and
 * moderation of payment rows. Loading reads the current status filter and runs AdminPaymentsLoader
 * with it in viewModelScope. Moderation marks one row busy and runs the given suspend call through
 * safeApiCall. On success it shows a toast and reloads; on failure it records the message as the
 * error. The list is loaded once on construction, with refreshing false.
 */
package app.admin.ui2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.ApiSuccess
import app.chat.DoppioApiService
import app.chat.Failure
import app.chat.safeApiCall
import com.ralmeren.core.network.dto.AdminPaymentDto
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class AdminPlansViewModel @Inject constructor(val api: DoppioApiService, val json: Json) : ViewModel() {
    /**
     * Starts on the "pending" status filter; the other positional values follow PaymentsUiState's
     * constructor order.
     */
    val state = MutableStateFlow(PaymentsUiState("pending", null, 0, true, false, null, null, null))
    /**
     * The same flow object as state, exposed as a plain field, so an update through either name is
     * seen through both.
     */
    @JvmField val uiState: MutableStateFlow<PaymentsUiState> = state

    init { load(false) }

    // Only one row can be moderated at a time.
    fun moderate(btxId: String, doneMessage: String, call: suspend () -> Any?) {
        // Returns without feedback while any row is busy, so a second tap cannot start a parallel
        // call.
        if (state.value.busyId != null) return
        // busyId is set before launching so the guard above sees it at once, even before the
        // coroutine runs.
        state.update { it.copy(busyId = btxId) }
        viewModelScope.launch {
            when (val result = safeApiCall(json) { call() }) {
                is ApiSuccess -> {
                    state.update { it.copy(busyId = null, toast = doneMessage) }
                    // Reloads with refreshing true so the row's new status appears; busyId is
                    // already cleared by then.
                    load(true)
                }
                is Failure -> state.update { it.copy(busyId = null, error = result.message) }
            }
        }
    }

    /** [moderate] under the name the first commit's approve action (MeetingActionHandler) calls. */
    fun submit(id: String, done: String, call: suspend () -> Any?) = moderate(id, done, call)

    /** Approves [payment] ([loadPayment]). */
    suspend fun load(payment: AdminPaymentDto) = loadPayment(this, payment)

    /**
     * Reads the status before launching, so this load keeps the filter it was called with even if
     * setStatus runs meanwhile; any earlier error is cleared first.
     */
    fun load(refreshing: Boolean) {
        val status = state.value.status
        state.update { it.copy(refreshing = refreshing, error = null) }
        viewModelScope.launch { AdminPaymentsLoader(this@AdminPlansViewModel, status)() }
    }

    /** Shows the payments of [status] ("pending", "approved", "rejected" or "all"). */
    fun setStatus(status: String) {
        // The status is written before load(false) because load reads it from state.
        state.update { it.copy(status = status, loading = true) }
        load(false)
    }

    fun refresh() = load(true)

    /** Sets [loading] and loads the list of the current status again. */
    fun setLoading(loading: Boolean) {
        state.update { it.copy(loading = loading) }
        load(false)
    }

    fun consumeToast() = state.update { it.copy(toast = null) }

    /** Approves or rejects (with [reason], none becoming "") the listed payment [id]. */
    fun submit(id: String, action: String, reason: String?) {
        // An unknown id, or no rows yet, does nothing.
        val payment = state.value.rows?.firstOrNull { it.id == id } ?: return
        // Any action other than "approve" is treated as a rejection.
        if (action == "approve") {
            moderate(id, "Payment approved — the user has been notified") { loadPayment(this, payment) }
        } else {
            moderate(id, "Payment rejected — the user has been notified") { AdminPaymentRejector(this, payment, reason ?: "")() }
        }
    }
}
