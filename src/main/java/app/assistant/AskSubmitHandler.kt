/*
 * Handles a submitted string by launching a view-model action picked by kind, and clears the
 * asking flag.
 */
package app.assistant

import androidx.compose.runtime.MutableState

class AskSubmitHandler(
    val viewModel: ChatViewModel,
    val asking: MutableState<Boolean>,
    val kind: Int
) : (String) -> Unit {
    override fun invoke(s: String) {
        when (kind) {
            0 -> {
                viewModel.launchAction(SearchQueryLambda(viewModel, s))
                asking.value = false
            }
            else -> {
                // Unlike kind 0, this branch clears the flag before it launches the fetch.
                asking.value = false
                viewModel.launchAction(FetchByQueryLambda(viewModel, s))
            }
        }
    }
}
