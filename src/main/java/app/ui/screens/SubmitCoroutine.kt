/*
 * Runs one invite submission as a two-state coroutine: state 0 reads teamEmailInvite.value at that
 * moment and calls vm.submit, and state 1 is where a suspended submit resumes.
 */
package app.ui.screens

/**
 * Suspend body that passes the current value of [teamEmailInvite] to [TeamViewModel.submit].
 */
class SubmitCoroutine(
    @JvmField val vm: TeamViewModel,
    @JvmField val teamEmailInvite: U.Y_2<*>,
    completion: X6.c_2<Any?>?
) : Z6.j_2(2, completion), i7.d_2<Any?, Any?, Any?> {
    @JvmField
    var label: Int = 0

    override fun create(value: Any?, completion: X6.c_2<*>): X6.c_2<Unit> {
        @Suppress("UNCHECKED_CAST")
        return SubmitCoroutine(vm, teamEmailInvite, completion as X6.c_2<Any?>)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // p1 is only cast; create ignores it and builds a fresh instance.
        return (create(p1 as v7.A_2, p2 as X6.c_2<*>) as SubmitCoroutine).invokeSuspend(Unit)
    }

    public override fun invokeSuspend(result: Any?): Any? {
        val suspended = Y6.a_2.COROUTINE_SUSPENDED
        val state = this.label
        if (state != 0) {
            if (state != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            p7.v_2.V(result)
        } else {
            p7.v_2.V(result)
            val value = teamEmailInvite.value as String
            // The label is set before the call, so a resume lands in state 1; any other label
            // throws.
            this.label = 1
            if (vm.submit(value, this) === suspended) {
                return suspended
            }
        }
        return Unit
    }
}
