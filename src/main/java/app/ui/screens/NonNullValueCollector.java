/*
 * Coroutine body that hands the result string from the JoinUiState in the state to the callback,
 * but only when that result is not null. invoke creates a copy bound to the given continuation and
 * runs its body once with Unit. The body never suspends, so invoke returns Unit.
 */
package app.ui.screens;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.ResultKt;
import androidx.compose.runtime.State;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function1;

public final class NonNullValueCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1 callback;
    public final State stateValue;

    public NonNullValueCollector(Function1 function1, State mutableState, Continuation continuation) {
        super(2, continuation);
        this.callback = function1;
        this.stateValue = mutableState;
    }

    @Override // SuspendBlock
    public final Continuation create(Object obj, Continuation continuation) {
        State mutableState = this.stateValue;
        return new NonNullValueCollector(this.callback, mutableState, continuation);
    }

    @Override // BatchUploader
    public final Object invoke(Object obj, Object obj2) {
        NonNullValueCollector nonNullValueCollector = (NonNullValueCollector) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        nonNullValueCollector.invokeSuspend(unit);
        return unit;
    }

    @Override // SuspendBlock
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The state is read when the body runs, and a null result leaves the callback uncalled.
        // Running the body again with the same non-null result calls the callback again each time.
        String str = ((JoinUiState) this.stateValue.getValue()).result;
        if (str != null) {
            this.callback.invoke(str);
        }
        return Unit.INSTANCE;
    }
}
