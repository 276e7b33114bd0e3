/*
 * Builds a MergeVoiceProfile block from sourceId and targetId and runs it through
 * SafeApiCall.execute with the repository's call context. It returns the value execute yields,
 * either directly or after resuming at label 1. Any other label throws IllegalStateException, and
 * a failed resume is rethrown before anything is returned.
 */
package app.speakers

import app.chat.SafeApiCall
import app.voice.MergeVoiceProfile
import base.UnitValue
import continuations.Continuation
import coroutines.SuspendLambda
import intrinsics.SuspendMarker
import results.ResultChecks

class SubmitSuspend(
    @JvmField val viewModel: VoicePackViewModel,
    @JvmField val sourceId: String?,
    @JvmField val targetId: String?,
    completion: Continuation<Any?>?
) : SuspendLambda(1, completion), Function1<Any?, Any?> {
    @JvmField
    var label: Int = 0

    /**
     * Each new instance copies the view model and both ids, so repeated invokes run separate state
     * machines with the same arguments.
     */
    override fun create(completion: Continuation<Any?>): Continuation<Any?> {
        val sourceId = this.sourceId
        val targetId = this.targetId
        return SubmitSuspend(viewModel, sourceId, targetId, completion)
    }

    override fun invoke(p1: Any?): Any? {
        return (create(p1 as Continuation<Any?>) as SubmitSuspend).invokeSuspend(UnitValue.INSTANCE)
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
        val block = MergeVoiceProfile(repository, sourceId, targetId, null)
        val outcome = SafeApiCall.execute(repository.callContext, block, this)
        if (outcome === suspended) {
            return suspended
        }
        return outcome
    }
}
