package app.ui.screens;

import app.continuation.Continuation;
import app.coroutines.CoroutineScope;
import app.functions.BatchUploader;
import app.functions.ClickAction;
import app.intrinsics.CoroutineSingletons;
import app.lang.Unit;
import app.result.ResultUtils;
import app.runtime.MutableState;
import app.suspend.SuspendBlock;

/**
 * Coroutine body that runs the action once, only if the current UiState has its left flag set.
 */
public final class FlagGatedInvoker extends SuspendBlock implements BatchUploader {
    public final ClickAction action;
    public final MutableState stateValue;

    public FlagGatedInvoker(ClickAction clickAction, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.action = clickAction;
        this.stateValue = mutableState;
    }

    @Override // SuspendBlock
    public final Continuation create(Object obj, Continuation continuation) {
        MutableState mutableState = this.stateValue;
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
        // A failed resume value is rethrown before the flag is checked.
        ResultUtils.throwOnFailure(obj);
        if (((UiState) this.stateValue.getValue()).left) {
            this.action.invoke();
        }
        return Unit.INSTANCE;
    }
}
