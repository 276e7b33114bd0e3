/*
 * Keeps the notifications screen state in one MutableStateFlow that this view model and
 * NotificationClickAction both update with compareAndSet retry loops. Each change is recomputed
 * from the latest value until the swap succeeds. toggleLoaded fetches the list and the unread
 * count through safeApiCall and writes either the data or the error message. markAll updates the
 * screen first, then calls the repository and reloads through refreshUnreadCount. Screens read
 * only the read-only state view.
 */
package app.notifications

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.billing.BillingRepository
import app.billing.FetchProfileLambda
import app.chat.ApiSuccess
import app.chat.Failure
import app.chat.safeApiCall
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.Instant
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Holds the notifications, their unread count and the loading state.
 */
@HiltViewModel
class NotificationsViewModel @Inject constructor(
    internal val repo: BillingRepository,
) : ViewModel() {
    /**
     * Internal so NotificationClickAction in the same module can update it directly; outside code
     * sees only state.
     */
    internal val _state =
        MutableStateFlow(
            UiState(
                items = emptyList(),
                error = null,
                unread = 0,
                loading = false,
                loaded = false,
            ),
        )
    val state: StateFlow<UiState> = _state.asStateFlow()

    /**
     * Shows loading unless already loaded, clears the error and fetches the notifications.
     */
    fun toggleLoaded() {
        val flow = _state
        while (true) {
            val prev = flow.value
            // The spinner shows only on the first load: once loaded is true, later refreshes keep
            // the current items visible with loading false.
            if (flow.compareAndSet(prev, prev.copy(loading = !prev.loaded, error = null))) break
        }

        viewModelScope.launch {
            val result = safeApiCall(repo.json) { FetchProfileLambda(repo)() }

            when (result) {
                is ApiSuccess -> {
                    val data = result.data
                    while (true) {
                        val prev = flow.value
                        // Replaces items and unread with the fetched values, overwriting any local
                        // read marking made while the request was in flight.
                        if (flow.compareAndSet(
                                prev,
                                prev.copy(
                                    items = data.notifications,
                                    unread = data.unread,
                                    loading = false,
                                    loaded = true,
                                ),
                            )
                        ) {
                            break
                        }
                    }
                }
                is Failure -> {
                    while (true) {
                        val prev = flow.value
                        // On failure the existing items and loaded flag stay as they are; only
                        // loading stops and the message is set.
                        if (flow.compareAndSet(
                                prev,
                                prev.copy(
                                    loading = false,
                                    error = result.message,
                                ),
                            )
                        ) {
                            break
                        }
                    }
                }
            }
        }
    }

    /**
     * Marks every notification read on the screen at once (one already read keeps its time, the
     * count drops to zero), then on the server, and reloads.
     */
    fun markAll() {
        while (true) {
            val prev = _state.value
            // The elvis keeps an existing readAt; each unread item gets its own Instant.now()
            // string.
            val next = prev.copy(items = prev.items.map { it.copy(readAt = it.readAt ?: Instant.now().toString()) }, unread = 0)
            if (_state.compareAndSet(prev, next)) break
        }
        // The coroutine runs the repository call and then toggleLoaded, whose fetched unread count
        // replaces the local zero.
        viewModelScope.launch { refreshUnreadCount(this@NotificationsViewModel) }
    }
}
