package app.ui.screens;

import app.continuation.Continuation;
import app.coroutines.CoroutineScope;
import app.functions.BatchUploader;
import app.intrinsics.CoroutineSingletons;
import app.lang.Unit;
import app.result.ResultUtils;
import app.runtime.MutableState;
import app.suspend.SuspendBlock;

import kotlin.jvm.functions.Function1;

/**
 * Coroutine body that reads the current JoinUiState once and forwards its result to the callback;
 * it does not keep collecting later changes.
 */
public final class NonNullValueCollector extends SuspendBlock implements BatchUploader {
    public final Function1 callback;
    public final MutableState stateValue;

    public NonNullValueCollector(Function1 function1, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.callback = function1;
        this.stateValue = mutableState;
    }

    @Override // SuspendBlock
    public final Continuation create(Object obj, Continuation continuation) {
        MutableState mutableState = this.stateValue;
        return new NonNullValueCollector(this.callback, mutableState, continuation);
    }

    @Override // BatchUploader
    public final Object invoke(Object obj, Object obj2) {
        NonNullValueCollector nonNullValueCollector = (NonNullValueCollector) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The body runs to completion here without suspending, so invoke always returns Unit.
        nonNullValueCollector.invokeSuspend(unit);
        return unit;
    }

    @Override // SuspendBlock
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume value carries a failure, before any state is read.
        ResultUtils.throwOnFailure(obj);
        String str = ((JoinUiState) this.stateValue.getValue()).result;
        // A null result is skipped, so the callback only ever receives non-null strings.
        if (str != null) {
            this.callback.invoke(str);
        }
        return Unit.INSTANCE;
    }
}
