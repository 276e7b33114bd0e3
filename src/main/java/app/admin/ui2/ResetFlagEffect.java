/*
 * Coroutine body that sets a boolean MutableState to false. create copies the captured state into
 * a new instance for each continuation, and invoke runs that copy's body at once; with no
 * suspension point, it completes in a single call.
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

public final class ResetFlagEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState $state;

    public ResetFlagEffect(MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.$state = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ResetFlagEffect(this.$state, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ResetFlagEffect effect = (ResetFlagEffect) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        effect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result passed in is rethrown before the state is touched.
        ResultKt.throwOnFailure(obj);
        List list = AdminScreensKt.featureLabels;
        MutableState state = this.$state;
        // Writes false whatever the current value is, so running it twice leaves the same state.
        state.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
