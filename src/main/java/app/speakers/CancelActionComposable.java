/*
 * Composable content block that renders ColorScheme.CancelableContent with a reference naming
 * cancel() on the captured VoicePackViewModel. The reference is kept in the composition's
 * remembered slot, so recomposition reuses it until a different view model instance arrives. The
 * two kind values differ only in their replace-group key and the last MemberReference argument.
 */
package app.speakers;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.res.StringResources_androidKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class CancelActionComposable implements Function2 {
    public final int kind;
    public final VoicePackViewModel viewModel;

    public CancelActionComposable(VoicePackViewModel voicePackViewModel, int i) {
        this.kind = i;
        this.viewModel = voicePackViewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                // When the low two bits of the change mask equal 2 and the composer reports it may
                // skip, the whole body is skipped with skipToGroupEnd; otherwise it is composed.
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // startReplaceGroup and endReplaceGroup bracket only the remember step.
                    // endReplaceGroup runs before CancelableContent, so the content call is not
                    // placed inside that group.
                    composer.startReplaceGroup(1791461073);
                    final VoicePackViewModel voicePackViewModel = this.viewModel;
                    boolean changed = composer.changedInstance(voicePackViewModel);
                    Object cached = composer.rememberedValue();
                    // A new reference is built on first composition, when the remembered slot is
                    // Empty, or when changedInstance sees a different view model object, and it is
                    // then stored. Otherwise the cached object is reused. For example, the same
                    // view model across three recompositions yields one reference object.
                    if (changed || cached == Composer.Companion.getEmpty()) {
                        cached = new references.MemberReference(0, voicePackViewModel, VoicePackViewModel.class, "cancel", "cancel()V", 0, 15);
                        composer.updateRememberedValue(cached);
                    }
                    FunctionReferenceImpl reference = (FunctionReferenceImpl) cached;
                    composer.endReplaceGroup();
                    // The remembered FunctionReferenceImpl is handed over as a Function0, so
                    // CancelableContent receives the cached object rather than a new lambda on
                    // each pass.
                    ui.ColorScheme.CancelableContent((Function0) reference, composer, 0);
                }
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                // Follows the same skip rule and remember pattern as kind 0, using its own group
                // key and a final MemberReference argument of 16.
                if ((((Number) obj2).intValue() & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    composer2.startReplaceGroup(1791469361);
                    final VoicePackViewModel voicePackViewModel2 = this.viewModel;
                    boolean changed2 = composer2.changedInstance(voicePackViewModel2);
                    Object cached2 = composer2.rememberedValue();
                    if (changed2 || cached2 == Composer.Companion.getEmpty()) {
                        cached2 = new references.MemberReference(0, voicePackViewModel2, VoicePackViewModel.class, "cancel", "cancel()V", 0, 16);
                        composer2.updateRememberedValue(cached2);
                    }
                    FunctionReferenceImpl reference2 = (FunctionReferenceImpl) cached2;
                    composer2.endReplaceGroup();
                    ui.ColorScheme.CancelableContent((Function0) reference2, composer2, 0);
                }
                return Unit.INSTANCE;
        }
    }
}
