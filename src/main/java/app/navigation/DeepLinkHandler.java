package app.navigation;

import T6.A_2;
import X6.c_2;
import Z2.C_2;
import app.input.AppBarHost;
import i7.a_2;
import i7.d_2;

/**
 * Navigates to the target route when it is not blank, then runs the completion callback.
 */
public final class DeepLinkHandler extends Z6.j_2 implements d_2 {
    public final String $target;

    public final a_2 onDone;

    public final C_2 navigator;

    public DeepLinkHandler(String str, C_2 navController, a_2 clickAction, c_2 continuation) {
        // The 2 is this block's arity and matches the two-argument invoke below.
        super(2, continuation);
        this.$target = str;
        this.navigator = navController;
        this.onDone = clickAction;
    }

    @Override
    public final c_2 create(Object obj, c_2 continuation) {
        // Makes a fresh block for each run, carrying the same target, navigator and callback.
        return new DeepLinkHandler(this.$target, this.navigator, this.onDone, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DeepLinkHandler) create((v7.A_2) obj, (c_2) obj2)).invokeSuspend(A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Y6.a_2 coroutineSingletons = Y6.a_2.COROUTINE_SUSPENDED;
        p7.v_2.V(obj);
        String target = this.$target;
        // A null or blank target does nothing, and onDone is not called either.
        if (target == null || r7.o_2.f0(target)) {
            return A_2.a;
        }
        // onDone runs only after the navigation call, so the callback sees the new destination.
        AppBarHost.navigateTo(this.navigator, target);
        this.onDone.invoke();
        return A_2.a;
    }
}
