/*
 * Coroutine body that, when enabled and not yet triggered, marks a captured MutableState true. It
 * then asks the view model to select a plan for the given code, with months 1. create copies every
 * captured value into a new instance, and invoke runs that instance to completion at once.
 */
package app.billing.ui;

import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;

public final class ValidateCouponEffect extends SuspendLambda
    implements Function2<Object, Object, Object> {
  public final boolean enabled;
  public final String code;
  public final BillingViewModel repository;
  public final MutableState flag;

  public ValidateCouponEffect(boolean enabled, String code,BillingViewModel repository,MutableState flag, Continuation continuation) {
    super(2, continuation);
    this.enabled = enabled;
    this.code = code;
    this.repository = repository;
    this.flag = flag;
  }

  public final Continuation create(Object coroutineScope, Continuation continuation) {
    BillingViewModel repostory = repository;
    MutableState snapshot = flag;
    return new ValidateCouponEffect(enabled,code, repostory, snapshot, continuation);
  }

  public final Object invoke(Object coroutineScope, Object continuation) {
    ((ValidateCouponEffect)
            create((CoroutineScope) coroutineScope, (Continuation) continuation))
            .invokeSuspend(Unit.INSTANCE);
    return Unit.INSTANCE;
  }

  public final Object invokeSuspend(Object result) {
    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
    ResultKt.throwOnFailure(result);
    int i = BillingScreen.NONE;
    MutableState snapshot = flag;

    // The flag is a once-only guard. After the first run that passes, later runs sharing this flag
    // see true and skip, even if the code differs.
    if (!((Boolean) snapshot.getValue()).booleanValue()&&enabled) {
      String text = code;
       // Null, empty or whitespace-only codes are ignored and leave the flag false, so a later run
       // with a real code can still fire.
       if (text != null
              && !StringsKt.isBlank(text)) {
        snapshot.setValue(Boolean.TRUE);


        // Passes 1 as months and the code text as the plan argument.
        repository.selectPlan(1,text);
      }
    }
    return Unit.INSTANCE;
  }
}
