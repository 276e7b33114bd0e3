/*
 * Suspend lambda that asks the view model's repository to fetch and returns whatever the fetch
 * yields. It works as a one-step state machine: label 0 starts the call and label 1 is the resume
 * point. invoke builds a fresh copy through create, so each call has its own label.
 */
package app.speakers

import base.UnitValue
import continuations.Continuation
import coroutines.SuspendLambda
import intrinsics.SuspendMarker
import results.ResultChecks

class FetchSuspendLambda(
    @JvmField val viewModel: VoicePackViewModel,
    completion: Continuation<Any?>?
) : SuspendLambda(1, completion), Function1<Any?, Any?> {
    @JvmField
    var label: Int = 0

    override fun create(completion: Continuation<Any?>): Continuation<Any?> {
        return FetchSuspendLambda(viewModel, completion)
    }

    override fun invoke(p1: Any?): Any? {
        return (create(p1 as Continuation<Any?>) as FetchSuspendLambda).invokeSuspend(UnitValue.INSTANCE)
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
        // Set before the call, so a resumed result goes straight to the label 1 branch and is
        // returned as is.
        label = 1
        val fetched = repository.fetch(this)
        if (fetched === suspended) {
            return suspended
        }
        return fetched
    }
}
