/*
 * Wraps another one-argument suspend lambda. It runs that block with itself as the continuation
 * and, once the block finishes, launches a ReloadSuspend for the same view model through
 * Launchers.launch, using the value of V_2.j(viewModel). The block's own result is discarded, and
 * the method returns Unit.
 */
package app.speakers

import base.UnitValue
import concurrent.Launchers
import continuations.Continuation
import coroutines.SuspendLambda
import functions.BiAction
import intrinsics.SuspendMarker
import results.ResultChecks

/**
 * Runs the given suspend block and afterwards starts a reload on the view model's scope.
 */
class ViewModelLaunchSuspend(
    function: Function1<*, *>,
    @JvmField val viewModel: VoicePackViewModel,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), BiAction {
    @JvmField
    var label: Int = 0

    @JvmField
    val block: SuspendLambda = function as SuspendLambda

    override fun create(value: Any?, completion: Continuation<Any?>): Continuation<Any?> {
        return ViewModelLaunchSuspend(block as Function1<*, *>, viewModel, completion)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1, p2 as Continuation<Any?>) as ViewModelLaunchSuspend).invokeSuspend(UnitValue.INSTANCE)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            // If the block finished with a failure, it is rethrown here and the reload is never
            // launched.
            ResultChecks.throwOnFailure(result)
        } else {
            ResultChecks.throwOnFailure(result)
            label = 1
            // label is set first, so when the block suspends and later resumes, control goes to
            // the label 1 branch and then to the launch below.
            if ((block as Function1<Any?, Any?>).invoke(this) === suspended) {
                return suspended
            }
        }
        val viewModel = this.viewModel
        Launchers.launch(androidx.lifecycle.V_2.j(viewModel), null, null, ReloadSuspend(viewModel, null), 3)
        return UnitValue.INSTANCE
    }
}
