/*
 * Runs as a coroutine body that opens the route held in $target through AppBarHost.navigateTo and
 * then calls onDone. create rebuilds the lambda with the same target, navigator and callback for a
 * new continuation. invoke runs create and then invokeSuspend. The body never suspends.
 */
package app.navigation;

import androidx.navigation.NavController;
import app.input.AppBarHost;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

/**
 * Navigates to the target route when it is not blank, then runs the completion callback.
 */
public final class DeepLinkHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $target;

    public final Function0 onDone;

    public final NavController navigator;

    public DeepLinkHandler(String str, NavController navController, Function0 clickAction, Continuation continuation) {
        super(2, continuation);
        this.$target = str;
        this.navigator = navController;
        this.onDone = clickAction;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DeepLinkHandler(this.$target, this.navigator, this.onDone, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is cast to CoroutineScope but is otherwise unused; the body always
        // starts with Unit as its resume value.
        return ((DeepLinkHandler) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume value carries a failure, before any navigation happens.
        ResultKt.throwOnFailure(obj);
        String target = this.$target;
        // Null, empty or whitespace-only targets such as "  " return early, so onDone runs only
        // after a navigation call.
        if (target == null || StringsKt.isBlank(target)) {
            return Unit.INSTANCE;
        }
        AppBarHost.navigateTo(this.navigator, target);
        this.onDone.invoke();
        return Unit.INSTANCE;
    }
}
