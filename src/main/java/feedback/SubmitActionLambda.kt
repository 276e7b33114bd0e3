/*
 * Acts on FeedbackViewModel's form state. In mode 0 it validates and submits the current message;
 * any other mode stores value as the selected type. A submission marks the form sending and
 * launches the request in the view model's scope. On success it sets a feedback_sent preference
 * and marks the form submitted.
 */
package feedback

import androidx.lifecycle.viewModelScope
import com.ralmeren.core.network.dto.NewFeedbackDto
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.chat.ApiResult
import app.chat.safeApiCall as safe

/** Submit (mode 0) and type selection (any other mode) actions for the feedback form. */
class SubmitActionLambda(private val viewModel: FeedbackViewModel, val value: String, private val mode: Int) : () -> Unit {
    override fun invoke() {
        when (this.mode) {
        0 -> {
            val s0 = viewModel._uiState.value
            // A send is skipped while another is in flight, and the trimmed message must be 2 to
            // 4000 characters long. For example, " a " trims to 1 character and is dropped
            // silently, with no error set.
            if (!s0.sending && s0.message.trim().length in 2..4000) {
                // rateLimited is reset with error, so a flag from an earlier failure does not
                // carry over.
                viewModel._uiState.update { it.copy(sending = true, error = null, rateLimited = false) }
                viewModel.viewModelScope.launch {
                    // Built from the snapshot s0, so edits made after tapping are not sent; value
                    // goes out as userId.
                    when (val r = safe(viewModel.json) {
                        viewModel.api.submitFeedback(
                            NewFeedbackDto(type = s0.type, rating = s0.rating,
                                message = s0.message.trim(), appVersion = "0.9.34", userId = this@SubmitActionLambda.value)
                        )
                    }) {
                        is ApiResult.Success -> {
                            viewModel.prefs.prefs.edit().putBoolean("feedback_sent", true).apply()
                            viewModel._uiState.update {
                                it.copy(sending = false, submitted = true)
                            }
                        }
                        is ApiResult.Failure -> viewModel._uiState.update {
                            // A 429 status or a RATE_LIMITED code marks the failure as rate limited.
                            it.copy(sending = false, error = r.message,
                                rateLimited = r.httpCode == 429 || r.code == "RATE_LIMITED")
                        }
                    }
                }
            }
        }
        else -> viewModel._uiState.update { it.copy(type = this.value, error = null) }
    }}
}
