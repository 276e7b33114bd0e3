package app.speakers

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

internal class AwaitAndNotify(
    private val viewModel: VoicePackViewModel,
    private val onDone: () -> Unit,
) : suspend (CoroutineScope) -> Unit {
    /** As DismissAction launches it; the continuation argument is the launcher's and goes unused. */
    constructor(viewModel: VoicePackViewModel, onDone: () -> Unit, @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?) : this(viewModel, onDone)

    override suspend fun invoke(scope: CoroutineScope) = invoke()

    /**
     * onDone runs only after syncPending returns; if it throws, onDone is skipped.
     */
    suspend operator fun invoke() {
        viewModel.pack.syncPending()
        onDone()
    }
}
