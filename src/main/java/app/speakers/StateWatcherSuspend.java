/*
 * Coroutine body that reads the current VoiceUiState from the captured U.Y_2 once per run. When
 * the step is VoiceStep.Done, it calls a(0) on the callback cast to v0.b_2. The check happens only
 * at the moment the body runs; nothing here waits for later changes.
 */
package app.speakers;

// Suspend lambda that performs haptic feedback once the step is Done
public final class StateWatcherSuspend extends Z6.j_2 implements i7.d_2 {
    public final v0.a_2 callback;
    public final U.Y_2 state;

    public StateWatcherSuspend(v0.a_2 hapticFeedback, U.Y_2 mutableState, X6.c_2 continuation) {
        super(2, continuation);
        this.callback = hapticFeedback;
        this.state = mutableState;
    }

    @Override
    public final X6.c_2 create(Object obj, X6.c_2 continuation) {
        U.Y_2 state = this.state;
        return new StateWatcherSuspend(this.callback, state, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Makes a fresh copy and runs its body at once. The body never suspends, so the unit value
        // is returned directly.
        StateWatcherSuspend lambda = (StateWatcherSuspend) create((v7.A_2) obj, (X6.c_2) obj2);
        T6.A_2 unit = T6.A_2.a;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Y6.a_2 coroutineSingletons = Y6.a_2.COROUTINE_SUSPENDED;
        p7.v_2.V(obj);
        if (((VoiceUiState) state.getValue()).step == VoiceStep.Done) {
            ((v0.b_2) callback).a(0);
        }
        return T6.A_2.a;
    }
}
