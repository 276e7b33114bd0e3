/*
 * Wraps a call to AppBarHost.SpeakerList so it can be invoked later with a Composer. It passes
 * along the screen state, a boolean flag, a content slot, and the SpeakersViewModel captured at
 * construction. Both kind branches make the same call and return Unit, and the second invoke
 * argument is never read.
 */
package app.speakers;

public final class SpeakerListComposable implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final SpeakersScreenState params;
    public final boolean flag;
    public final kotlin.jvm.functions.Function2 slot;
    public final SpeakersViewModel viewModel;

    /**
     * Arguments arrive as screen state, flag, slot, view model, then changed and kind. Only kind
     * and the first four are stored.
     */
    public SpeakerListComposable(SpeakersScreenState screenState, boolean z7, kotlin.jvm.functions.Function2 slot, SpeakersViewModel speakersViewModel, int changed, int i2) {
        this.kind = i2;
        this.params = screenState;
        this.flag = z7;
        this.slot = slot;
        this.viewModel = speakersViewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                // The change mask is recomputed from the constant 1 on every invoke instead of
                // being forwarded from the caller.
                int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                SpeakersViewModel viewModel = this.viewModel;
                app.input.AppBarHost.SpeakerList(this.params, this.flag, this.slot, viewModel, composer, changed);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                SpeakersViewModel viewModel = this.viewModel;
                app.input.AppBarHost.SpeakerList(this.params, this.flag, this.slot, viewModel, composer, changed);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
