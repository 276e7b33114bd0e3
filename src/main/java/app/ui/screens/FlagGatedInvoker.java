/*
 * Coroutine body that, when run, calls the stored action only if the state's current Ui value
 * reports getLeft() as true. invoke builds a fresh copy bound to the given continuation through
 * create and runs its body once with Unit. The body never suspends, so invoke always returns Unit.
 */
package app.ui.screens;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.ResultKt;
import androidx.compose.runtime.State;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class FlagGatedInvoker extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function0 action;
    public final State stateValue;

    public FlagGatedInvoker(Function0 clickAction, State mutableState, Continuation continuation) {
        super(2, continuation);
        this.action = clickAction;
        this.stateValue = mutableState;
    }

    @Override // SuspendBlock
    public final Continuation create(Object obj, Continuation continuation) {
        State mutableState = this.stateValue;
        return new FlagGatedInvoker(this.action, mutableState, continuation);
    }

    @Override // BatchUploader
    public final Object invoke(Object obj, Object obj2) {
        FlagGatedInvoker flagGatedInvoker = (FlagGatedInvoker) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        flagGatedInvoker.invokeSuspend(unit);
        return unit;
    }

    @Override // SuspendBlock
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed value is a failed Result; on a normal start the value is Unit
        // and nothing happens.
        ResultKt.throwOnFailure(obj);
        // The state is read at the moment the body runs, not when the block was created.
        if (((Ui) this.stateValue.getValue()).getLeft()) {
            this.action.invoke();
        }
        return Unit.INSTANCE;
    }
}
