/*
 * Wraps the self profile load as a suspend function of a coroutine scope so that launch can start
 * it.
 */
package app.speakers

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The coroutine LaunchInScopeSuspend starts in the view model's scope: it loads the voice profiles
 * and the self profile through [SelfProfileLoader]. The continuation argument is the launcher's
 * and goes unused.
 */
class SefSelfProfileLoader(
    private val viewModel: VoicePackViewModel,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * A new SelfProfileLoader is built and run on each call, so nothing carries over from one run
     * to the next.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        SelfProfileLoader(viewModel)()
    }
}
