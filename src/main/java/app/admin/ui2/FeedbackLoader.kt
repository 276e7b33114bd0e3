/*
 * Drives one feedback thread's screen: the id comes from saved state, the thread loads at
 * creation, and every change lands in one UiState4 flow. Sending a reply and changing status share
 * the busy flag, so each returns early while either is running. Their results replace the thread
 * and set a toast, which stays in state until consumeToast clears it.
 */
package app.admin.ui2

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.ApiResult
import app.chat.ApiSuccess
import app.chat.DoppioApiService
import app.chat.Failure
import app.chat.SafeApiCall
import com.ralmeren.core.network.dto.FeedbackBodyDto
import com.ralmeren.core.network.dto.FeedbackEnvelopeDto
import com.ralmeren.core.network.dto.FeedbackStatusDto
import app.json.JsonCodec
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
public class FeedbackDetailViewModel @Inject constructor(
    savedState: SavedStateHandle,
    public val api: DoppioApiService,
    public val json: JsonCodec,
) : ViewModel() {
    /** The "feedbackId" argument of the route `admin/feedback/{feedbackId}`. */
    public val feedbackId: String = savedState["feedbackId"] ?: ""
    /**
     * Starts with no thread and loading true, so the screen shows loading until the load started
     * in init settles.
     */
    private val _state = MutableStateFlow(UiState4(null, loading = true, error = null, toast = null))
    public val state: StateFlow<UiState4> = _state.asStateFlow()
    /**
     * Same flow as state, exposed under a second name.
     */
    public val uiState: StateFlow<UiState4> get() = state

    init {
        load()
    }

    /**
     * Does not set loading back to true or clear an earlier error; success stores the thread,
     * failure stores the message.
     */
    public fun load() {
        viewModelScope.launch {
            when (val r = SafeApiCall.call(json) { api.getAdminFeedback(feedbackId) }) {
                is ApiSuccess -> _state.update { s -> s.copy(thread = r.data.feedback, loading = false) }
                is Failure -> _state.update { s -> s.copy(loading = false, error = r.message) }
            }
        }
    }

    /**
     * Returns the raw result without touching state, so it sets neither busy nor a toast.
     */
    public suspend fun reply(text: String): ApiResult<FeedbackEnvelopeDto> =
        SafeApiCall.call(json) { api.replyToFeedback(feedbackId, FeedbackBodyDto(text)) }

    /** Keeps the reply being written, cut at 4000 characters. */
    public fun onReply(text: String): Unit = _state.update { it.copy(reply = text.take(4000)) }

    /** Sends the trimmed reply unless it is empty or one is being sent; on success the box empties. */
    public fun sendReply() {
        // Trims before the empty check, so a whitespace-only reply is never sent, and "  hi " goes
        // out as "hi".
        val text = state.value.reply.trim()
        if (text.isEmpty() || state.value.busy) return
        // Set before launching, so a second tap before the answer returns is ignored.
        _state.update { it.copy(busy = true) }
        viewModelScope.launch {
            // Failure keeps the typed reply so it can be sent again.
            when (val r = reply(text)) {
                is ApiSuccess -> _state.update { it.copy(thread = r.data.feedback, reply = "", busy = false, toast = "Reply sent") }
                is Failure -> _state.update { it.copy(busy = false, toast = r.message) }
            }
        }
    }

    /** Sets the thread's status ("new" reopens it, "closed" closes it) through updateFeedbackStatus. */
    public fun addNote(status: String) {
        // Also returns while a reply is being sent.
        if (state.value.busy) return
        _state.update { it.copy(busy = true) }
        viewModelScope.launch {
            // Toast is "Closed" only for the exact status "closed"; any other status, "new"
            // included, reads "Reopened".
            when (val r = SafeApiCall.call(json) { api.updateFeedbackStatus(feedbackId, FeedbackStatusDto(status)) }) {
                is ApiSuccess -> _state.update { it.copy(thread = r.data.feedback, busy = false, toast = if (status == "closed") "Closed" else "Reopened") }
                is Failure -> _state.update { it.copy(busy = false, toast = r.message) }
            }
        }
    }

    /** Sends the reply being written (the reply box's send button). */
    public fun send(): Unit = sendReply()

    /** Reopens the thread (status "new"). */
    public fun reopen(): Unit = addNote("new")

    /** Closes the thread. */
    public fun close(): Unit = addNote("closed")

    public fun consumeToast(): Unit = _state.update { it.copy(toast = null) }
}
