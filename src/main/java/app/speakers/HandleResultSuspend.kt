/*
 * Coroutine body with one suspension point that passes entryId to repository.process and then
 * inspects the outcome. The direct return and the resumed result both reach the same ApiSuccess
 * check. If process suspends, the suspended marker is returned; otherwise the lambda ends with
 * Unit whatever the outcome was.
 */
package app.speakers

import app.chat.ApiSuccess
import base.UnitValue
import continuations.Continuation
import coroutines.SuspendLambda
import functions.BiAction
import intrinsics.SuspendMarker
import results.ResultChecks

/**
 * Runs the repository call for the entry and clears the selected entry when it succeeds.
 */
class HandleResultSuspend(
    @JvmField val viewModel: VoicePackViewModel,
    @JvmField val entryId: String?,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), BiAction {
    @JvmField
    var label: Int = 0

    override fun create(value: Any?, completion: Continuation<Any?>): Continuation<Any?> {
        return HandleResultSuspend(viewModel, entryId, completion)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1, p2 as Continuation<Any?>) as HandleResultSuspend).invokeSuspend(UnitValue.INSTANCE)
    }

    override fun invokeSuspend(result: Any?): Any? {
        var outcome = result
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        val viewModel = this.viewModel
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            ResultChecks.throwOnFailure(outcome)
        } else {
            ResultChecks.throwOnFailure(outcome)
            val repository = viewModel.repository
            label = 1
            outcome = repository.process(entryId, this)
            if (outcome === suspended) {
                return suspended
            }
        }
        // On the direct path this tests the fresh outcome, and after label 1 it tests the resumed
        // value. A failed result was already rethrown by throwOnFailure, so only a completed value
        // is tested here.
        if (outcome is ApiSuccess) {
            viewModel.selectedEntry.update(null)
        }
        return UnitValue.INSTANCE
    }
}
