package app.admin.ui2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.ApiResult
import app.chat.ApiSuccess
import app.chat.DoppioApiService
import app.chat.Failure
import app.chat.SafeApiCall
import com.ralmeren.core.network.dto.FeedbackBodyDto
import com.ralmeren.core.network.dto.FeedbackEnvelopeDto
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

public class FeedbackDetailViewModel(
    public val feedbackId: String,
    public val api: DoppioApiService,
    public val json: JsonCodec,
) : ViewModel() {
    private val _state = MutableStateFlow(FeedbackDetailUiState())
    public val state: StateFlow<FeedbackDetailUiState> = _state.asStateFlow()

    /**
     * Loading starts as soon as the id is known, so the screen never waits for a manual load.
     */
    init {
        load()
    }

    /**
     * Repeated calls are not cancelled and do not clear a stale error, so a later success can
     * leave the old error in place.
     */
    public fun load() {
        viewModelScope.launch {
            when (val r = SafeApiCall.call(json) { api.getAdminFeedback(feedbackId) }) {
                is ApiSuccess -> _state.update { s -> s.copy(feedback = r.data.feedback, loading = false) }
                is Failure -> _state.update { s -> s.copy(loading = false, error = r.message) }
            }
        }
    }

    /**
     * Reply does not touch the state. The caller handles the result and decides whether to reload.
     */
    public suspend fun reply(text: String): ApiResult<FeedbackEnvelopeDto> =
        SafeApiCall.call(json) { api.replyToFeedback(feedbackId, FeedbackBodyDto(text)) }
}
