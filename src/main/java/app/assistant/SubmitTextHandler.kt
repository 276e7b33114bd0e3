/*
 * Wraps the submitted text and passes it to the sink, then launches a job by kind: refreshJob for
 * kind 0, and SuspendSaveAction for any other kind.
 */
package app.assistant

import Q.j3_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SubmitTextHandler(
    val sink: G0.o0_2,
    val scope: CoroutineScope,
    val repository: j3_2,
    val sessionId: String,
    val kind: Int
) : (String) -> Unit {
    override fun invoke(text: String) {
        when (kind) {
            0 -> {
                val annotated = O0.f_2(text, null, 6)
                (sink as G0.h).a(annotated)
                // launch does not wait, so invoke returns without waiting for the repository call.
                scope.launch { refreshJob(repository, sessionId) }
            }
            else -> {
                val annotated = O0.f_2(text, null, 6)
                (sink as G0.h).a(annotated)
                scope.launch { SuspendSaveAction(repository, sessionId) }
            }
        }
    }
}
