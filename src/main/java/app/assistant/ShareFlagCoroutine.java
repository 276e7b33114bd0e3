/*
 * Runs a one-shot coroutine that calls the onReady callback when the observed UI state is marked
 * deleted. create gives each start its own instance holding the same callback and state, and
 * invoke runs it straight through without suspending.
 */
package app.assistant;

import androidx.compose.runtime.State;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ShareFlagCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function0 onReady;
    public final State state;

    public ShareFlagCoroutine(Function0 onReady, State mutableState, Continuation continuation) {
        super(2, continuation);
        this.onReady = onReady;
        this.state = mutableState;
    }

    @Override
    public final Continuation create(
        Object obj,
        Continuation continuation
    ) {
        return new ShareFlagCoroutine(this.onReady, this.state, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ShareFlagCoroutine) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure result passed on resume, before the state is touched.
        ResultKt.throwOnFailure(obj);
        // The flag is read at run time. false leaves onReady uncalled, so the callback fires only
        // from a run that sees deleted as true.
        if (((UiState) this.state.getValue()).getDeleted()) {
            this.onReady.invoke();
        }
        return Unit.INSTANCE;
    }
}
