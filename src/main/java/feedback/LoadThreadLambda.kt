/*
 * Fetches the thread named by FeedbackThreadViewModel's threadId and writes the result into that
 * view model's state flow. Loading ends on either outcome.
 */
package feedback

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import app.chat.ApiResult
import app.chat.safeApiCall as safe

class LoadThreadLambda(private val viewModel: FeedbackThreadViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val r = safe(viewModel.json) { viewModel.api.getFeedback(viewModel.threadId) }
        when (r) {
            is ApiResult.Success -> viewModel.state.update {
                it.copy(
                    loading = false,
                    thread = r.data.feedback,
                )
            }
            is ApiResult.Failure -> viewModel.state.update {
                it.copy(
                    loading = false,
                    error = r.message,
                )
            }
        }
    }
}
