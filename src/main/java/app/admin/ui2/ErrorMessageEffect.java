/*
 * Coroutine body that shows a pending error message as a toast and then reports it shown. The
 * message, Context and callback are captured when the object is built; create copies them into a
 * fresh instance for each new continuation, and invoke runs that copy's body at once. The body has
 * no suspension point, so it finishes in one pass.
 */
package app.admin.ui2;

import android.content.Context;
import android.widget.Toast;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ErrorMessageEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $error;
    public final Context $context;
    public final Function0 $onErrorShown;

    public ErrorMessageEffect(String str, Context context, Function0 onErrorShown, Continuation continuation) {
        super(2, continuation);
        this.$error = str;
        this.$context = context;
        this.$onErrorShown = onErrorShown;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ErrorMessageEffect(this.$error, this.$context, this.$onErrorShown, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ErrorMessageEffect effect = (ErrorMessageEffect) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        effect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result handed in is rethrown before any toast is shown.
        ResultKt.throwOnFailure(obj);
        String error = this.$error;
        // A null error shows nothing and skips the callback.
        if (error != null) {
            Toast.makeText(this.$context, error, 0).show();
            // Called only after show(), so the callback runs once the toast is queued; a duration
            // of 0 is the short toast length.
            this.$onErrorShown.invoke();
        }
        return Unit.INSTANCE;
    }
}
