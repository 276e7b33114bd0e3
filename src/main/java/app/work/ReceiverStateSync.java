/*
 * Coroutine body that enables or disables the RescheduleReceiver component to match a boolean it
 * is given. invoke passes that boolean to create, which stores it in a new instance's enabled
 * field. The new instance's invokeSuspend then runs at once, without suspending.
 */
package app.work;

import android.content.Context;

import androidx.work.impl.background.systemalarm.RescheduleReceiver;

import app.work2.ComponentUtils;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ReceiverStateSync extends SuspendLambda


implements Function2 {
    /**
     * Not final, because create sets it after construction; the receiver's enabled state is set to
     * this value.
     */
    public boolean enabled;
    public final Context context;

    public ReceiverStateSync(Context context, Continuation continuation) {
        super(2, continuation);
        this.context = context;
    }


    public Continuation create(Object obj, Continuation continuation) {
        ReceiverStateSync dataSource = new ReceiverStateSync(context, continuation);
        dataSource.enabled = ((Boolean) obj).booleanValue();
        return dataSource;
    }

    public final Object invoke(Object obj, Object obj2) {
        Boolean booleanValue = (Boolean) obj;
        // Unboxing throws on a null argument before any instance is created.
        booleanValue.booleanValue();
        ((ReceiverStateSync) create(booleanValue, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        boolean z = enabled;
        // Uses the copy's enabled field, so each invocation applies the boolean it was given.
        ComponentUtils.setComponentEnabled(context, RescheduleReceiver.class, z);
        return Unit.INSTANCE;
    }
}
