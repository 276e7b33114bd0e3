package app.navigation;

import android.content.Context;

public final class ContextInitTask implements i7.a_2 {
    public final int mode;
    public final p4.s_2 initializer;
    public final Context context;

    public ContextInitTask(p4.s_2 initializer, Context context, int mode) {
        this.mode = mode;
        this.initializer = initializer;
        this.context = context;
    }

    /**
     * Both modes end in the same sign-in call with the stored context, so mode does not change
     * what runs.
     */
    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                this.initializer.signInWithGoogle(this.context);
                return T6.A_2.a;
            default:
                this.initializer.signInWithGoogle(this.context);
                return T6.A_2.a;
        }
    }
}
