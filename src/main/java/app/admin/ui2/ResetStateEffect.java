/*
 * Coroutine body that clears one MutableState to null and sets another to false in a single
 * non-suspending pass. create copies both captured states into a new instance for each
 * continuation, and invoke runs that copy's body immediately.
 */
package app.admin.ui2;

import java.util.List;

import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ResetStateEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState $state;
    public final MutableState $first;

    public ResetStateEffect(MutableState mutableState, MutableState mutableState2, Continuation continuation) {
        super(2, continuation);
        this.$state = mutableState;
        this.$first = mutableState2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ResetStateEffect(this.$state, this.$first, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ResetStateEffect effect = (ResetStateEffect) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        effect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result passed in is rethrown before either state changes.
        ResultKt.throwOnFailure(obj);
        List list = AdminScreensKt.featureLabels;
        // $state is cleared to null before $first is set to false, so anything reading $state must
        // accept null.
        this.$state.setValue(null);
        this.$first.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
