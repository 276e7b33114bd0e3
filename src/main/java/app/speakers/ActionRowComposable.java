/*
 * Wraps one call to AppBarHost.ActionRow as a two-argument function that takes a Composer. Calling
 * it again later repeats that call with the screen state and the two callbacks captured at
 * construction. The second invoke argument is never read, and every branch returns Unit.
 */
package app.speakers;

public final class ActionRowComposable implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final SpeakersScreenState params;
    public final kotlin.jvm.functions.Function0 first;
    public final kotlin.jvm.functions.Function0 second;

    public ActionRowComposable(SpeakersScreenState screenState, kotlin.jvm.functions.Function0 first, kotlin.jvm.functions.Function0 second, int changed, int i2) {
        this.kind = i2;
        this.params = screenState;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        // Whatever value kind holds, the same ActionRow call is made with the same captured
        // values.
        switch (kind) {
            case 0: {
                // Each invoke builds a fresh change mask from the constant 385 via
                // updateChangedFlags rather than taking one from the caller.
                int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(385);
                app.input.AppBarHost.ActionRow(this.params, this.first, this.second, composer, changed);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(385);
                app.input.AppBarHost.ActionRow(this.params, this.first, this.second, composer, changed);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
