/*
 * Wraps a call to AppBarHost.Toolbar so it can be replayed with a Composer. It forwards the
 * captured screen state, a title resource id and two callbacks. Both kind branches make the same
 * call and return Unit, and the second invoke argument is never read.
 */
package app.speakers;

public final class ToolbarComposable implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final SpeakersScreenState params;
    public final int titleRes;
    public final kotlin.jvm.functions.Function0 first;
    public final kotlin.jvm.functions.Function0 second;

    /**
     * Arguments arrive as screen state, title resource, two callbacks, changed and kind. The int
     * in second position becomes titleRes, and the last one becomes kind.
     */
    public ToolbarComposable(SpeakersScreenState screenState, int i, kotlin.jvm.functions.Function0 first, kotlin.jvm.functions.Function0 second, int changed, int i3) {
        this.kind = i3;
        this.params = screenState;
        this.titleRes = i;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                // Each invoke computes a new change mask from the constant 1 instead of taking one
                // from the caller.
                int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                app.input.AppBarHost.Toolbar(this.params, this.titleRes, this.first, this.second, composer, changed);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                app.input.AppBarHost.Toolbar(this.params, this.titleRes, this.first, this.second, composer, changed);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
