/*
 * Coroutine body that sets a captured boolean MutableState to true when it runs, without ever
 * suspending. create builds a fresh instance that shares the same state, and invoke runs it
 * straight to completion and returns Unit.
 */
package app.billing.ui;

import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class MarkDismissedEffect extends  SuspendLambda
    implements Function2<Object, Object, Object> {
  public final MutableState flag;

  public MarkDismissedEffect(MutableState snapshot,Continuation continuation) {
    super(2, continuation);
    this.flag = snapshot;

  }

  public final Continuation create(Object coroutineScope, Continuation continuation) {
    return new MarkDismissedEffect(flag, continuation);
  }

  public final Object invoke(Object coroutineScope, Object continuation) {
    ((MarkDismissedEffect)
            create((CoroutineScope) coroutineScope, (Continuation) continuation))
            .invokeSuspend(Unit.INSTANCE);
    return Unit.INSTANCE;
  }

  public final Object invokeSuspend(Object result) {
    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
    // Rethrows if the resumption value carries a failure, before any state change.
    ResultKt.throwOnFailure(result);
    int i = BillingScreen.NONE;

    MutableState mutableState = flag;
    // Writes Boolean.TRUE unconditionally, so running the effect again leaves the flag true.
    mutableState.setValue(Boolean.TRUE);

    return Unit.INSTANCE;
  }
}
