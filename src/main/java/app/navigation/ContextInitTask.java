/*
 * A no-argument callback that starts Google sign-in through the login view model with the stored
 * context, then returns Unit.
 */
package app.navigation;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import login.LoginViewModel;

public final class ContextInitTask implements Function0<Unit> {
    public final int mode;
    public final LoginViewModel initializer;
    public final Context context;

    public ContextInitTask(LoginViewModel initializer, Context context, int mode) {
        this.mode = mode;
        this.initializer = initializer;
        this.context = context;
    }

    @Override
    public final Unit invoke() {
        // Both branches make the same call, so mode does not change what happens.
        switch (this.mode) {
            case 0:
                this.initializer.signInWithGoogle(this.context);
                return Unit.INSTANCE;
            default:
                this.initializer.signInWithGoogle(this.context);
                return Unit.INSTANCE;
        }
    }
}
