/*
 * Runs one reply send for the thread view model and writes the outcome into its shared state. The
 * call goes through safeApiCall with the view model's Json and yields an ApiResult. Both branches
 * set sending to false, so the lambda has to finish for the Send button's spinner to stop.
 */
package feedback

import com.ralmeren.core.network.dto.FeedbackBodyDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import app.chat.ApiResult
import app.chat.safeApiCall as safe

/**
 * Posts [body] to the thread as the user's message. On success the thread shows the answer's
 * messages and the reply box empties; on failure the reply is kept and the error shown.
 */
class FeedbackSendLambda(
    private val viewModel: FeedbackThreadViewModel,
    private val body: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val r = safe(viewModel.json) { viewModel.api.postFeedbackMessage(viewModel.threadId, FeedbackBodyDto(body)) }
        when (r) {
            is ApiResult.Success -> viewModel.state.update {
                // The whole thread is replaced by the answer's feedback, so the screen shows the
                // server's message list rather than adding the reply locally.
                it.copy(sending = false, reply = "", thread = r.data.feedback, error = null)
            }
            is ApiResult.Failure -> viewModel.state.update {
                it.copy(sending = false, error = r.message)
            }
        }
    }
}
