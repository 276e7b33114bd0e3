/*
 * Holds one ShareUiState for the share sheet and changes it through three API calls, each wrapped
 * in SafeApiCall. load replaces the list, create puts the returned link first, and revoke removes
 * one link by id. links is null whenever no list is known. Create and revoke failures go to the
 * caller's onFailed, while a load failure shows only as a null list.
 */
package app.assistant

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.ApiSuccess
import app.chat.DoppioApiService
import app.chat.Failure
import app.chat.SafeApiCall
import com.ralmeren.core.network.dto.CreateShareLinkDto
import com.ralmeren.core.network.dto.ShareLinkDto
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

/** Keeps the share sheet's links of a session: loads them, creates one and revokes one. */
@HiltViewModel
class ShareLinksUpdater @Inject constructor(
    private val api: DoppioApiService,
    private val json: Json,
) : ViewModel() {

    private val _state = MutableStateFlow(ShareUiState())
    val state: StateFlow<ShareUiState> = _state.asStateFlow()

    /** Reloads the links of [sessionId]; a failure leaves them unavailable (null). */
    fun load(sessionId: String) {
        // Clearing the links first keeps a previous session's links from showing while this one
        // loads.
        _state.update { it.copy(links = null, loading = true) }
        viewModelScope.launch {
            val result = SafeApiCall.call(json) { api.getSessionShareLinks(sessionId).links }
            // Only the links list is taken from the response. A failure sets links to null with no
            // message.
            _state.update { it.copy(links = (result as? ApiSuccess)?.data, loading = false) }
        }
    }

    /**
     * Makes a link to [sessionId] with the detail [scope] ("summary" or "full") that expires after
     * [expiresInDays] (never when null) and lists it first; ignored while a create runs.
     */
    fun create(sessionId: String, scope: String, expiresInDays: Int?, onFailed: (String) -> Unit) {
        // creating is set before the launch, so a second tap in the same frame is ignored.
        if (_state.value.creating) return
        _state.update { it.copy(creating = true) }
        viewModelScope.launch {
            val result = SafeApiCall.call(json) { api.createShareLink(sessionId, CreateShareLinkDto(scope, expiresInDays)).link }
            // On success the new link goes first: [a, b] becomes [new, a, b], and a null list
            // becomes just [new]. A failure keeps the list as it was.
            _state.update { state ->
                state.copy(creating = false, links = (result as? ApiSuccess)?.let { listOf(it.data) + state.links.orEmpty() } ?: state.links)
            }
            // onFailed runs after creating is cleared, so the button is usable again by the time
            // the message shows.
            if (result is Failure) onFailed(result.message)
        }
    }

    /** Revokes [link], which then leaves the list. */
    fun revoke(link: ShareLinkDto, onFailed: (String) -> Unit) {
        // Each revoke runs on its own. Success filters the link out by id, and a null list stays
        // null.
        viewModelScope.launch {
            when (val result = SafeApiCall.call(json) { api.deleteShareLink(link.id) }) {
                is ApiSuccess -> _state.update { state -> state.copy(links = state.links?.filterNot { it.id == link.id }) }
                is Failure -> onFailed(result.message)
            }
        }
    }
}
