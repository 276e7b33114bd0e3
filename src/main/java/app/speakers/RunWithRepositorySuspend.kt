/*
 * Builds a DeleteVoiceProfile block for entryId and the repository and runs it through
 * SafeApiCall.execute with the repository's call context. The value that execute produces, whether
 * returned directly or delivered on resume at label 1, is handed back unchanged. A resume with a
 * failure is rethrown by throwOnFailure.
 */
package app.speakers

import app.chat.SafeApiCall
import app.voice.DeleteVoiceProfile
import base.UnitValue
import continuations.Continuation
import coroutines.SuspendLambda
import intrinsics.SuspendMarker
import results.ResultChecks

class RunWithRepositorySuspend(
    @JvmField val viewModel: VoicePackViewModel,
    @JvmField val entryId: String?,
    completion: Continuation<Any?>?
) : SuspendLambda(1, completion), Function1<Any?, Any?> {
    @JvmField
    var label: Int = 0

    override fun create(completion: Continuation<Any?>): Continuation<Any?> {
        return RunWithRepositorySuspend(viewModel, entryId, completion)
    }

    override fun invoke(p1: Any?): Any? {
        return (create(p1 as Continuation<Any?>) as RunWithRepositorySuspend).invokeSuspend(UnitValue.INSTANCE)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            ResultChecks.throwOnFailure(result)
            return result
        }
        ResultChecks.throwOnFailure(result)
        val repository = viewModel.repository
        label = 1
        // label is already 1 at this point, so if execute suspends, its later value comes back
        // through the label 1 branch instead of building a second block.
        val block = DeleteVoiceProfile(repository, entryId, null)
        val outcome = SafeApiCall.execute(repository.callContext, block, this)
        if (outcome === suspended) {
            return suspended
        }
        return outcome
    }
}
