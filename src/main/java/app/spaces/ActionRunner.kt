package app.spaces

import app.chat.Failure

/** Runs an action and stores its failure message, or null, in the view-model's error flow. */
internal class ActionRunner(
    private val viewModel: SpaceViewModel,
    private val action: suspend () -> Any?,
) {
    /**
     * Any non-Failure result, including null, clears the previous error message.
     */
    suspend fun run() {
        val errorFlow = viewModel.mutableErrorFlow
        errorFlow.value = (action() as? Failure)?.message
    }
}
