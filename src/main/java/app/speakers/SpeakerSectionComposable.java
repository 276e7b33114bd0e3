/*
 * Composable content for three small buttons tied to a SpeakersViewModel, chosen by kind. Kinds 0
 * and 1 render AppButtons whose remembered SetStateAction answers the suggestion with true or
 * false, and kind 1 uses the Ghost variant. Any other kind renders a button whose callback is a
 * reference naming acknowledge() on the view model. Each branch reads its label from a string
 * resource and caches the callback in the composition. The callback is rebuilt only when a
 * different view model instance is passed.
 */
package app.speakers;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.res.StringResources_androidKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class SpeakerSectionComposable implements Function2 {
    public final int kind;
    public final SpeakersViewModel viewModel;

    public SpeakerSectionComposable(SpeakersViewModel speakersViewModel, int i) {
        this.kind = i;
        this.viewModel = speakersViewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                // Skips the body with skipToGroupEnd when the low two bits of the change mask are
                // 2 and the composer allows skipping. In that case neither the string lookup nor
                // the button call runs.
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // The label is read before the replace group opens, so its lookup sits outside
                    // the group that holds the cached callback.
                    String label = StringResources_androidKt.stringResource(2131821186, composer, 0);
                    composer.startReplaceGroup(903637337);
                    final SpeakersViewModel speakersViewModel = this.viewModel;
                    boolean changed = composer.changedInstance(speakersViewModel);
                    Object cached = composer.rememberedValue();
                    // On first composition the remembered slot is Empty, so a SetStateAction of
                    // kind 0 is created and stored. Later passes reuse it unless changedInstance
                    // reports a new view model object.
                    if (changed || cached == Composer.Companion.getEmpty()) {
                        cached = new SetStateAction(speakersViewModel, 0);
                        composer.updateRememberedValue(cached);
                    }
                    Function0 action = (Function0) cached;
                    composer.endReplaceGroup();
                    // Only the label, the callback and ButtonSize.Small are given here. The nulls,
                    // the falses and the last two integers are forwarded to AppButton unchanged.
                    app.ui.components.ButtonComponents.AppButton(label, action, null, null, app.ui.components.ButtonSize.Small, null, false, false, composer, 24576, 236);
                }
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    String label2 = StringResources_androidKt.stringResource(2131821185, composer2, 0);
                    composer2.startReplaceGroup(903642458);
                    final SpeakersViewModel speakersViewModel2 = this.viewModel;
                    boolean changed2 = composer2.changedInstance(speakersViewModel2);
                    Object cached2 = composer2.rememberedValue();
                    if (changed2 || cached2 == Composer.Companion.getEmpty()) {
                        // Kind 1 of SetStateAction calls answerSuggestion(false), so this button
                        // gives the negative answer.
                        cached2 = new SetStateAction(speakersViewModel2, 1);
                        composer2.updateRememberedValue(cached2);
                    }
                    Function0 action2 = (Function0) cached2;
                    composer2.endReplaceGroup();
                    // Unlike the kind 0 call, this passes ButtonVariant.Ghost as the fourth
                    // argument and different values for the last two integers.
                    app.ui.components.ButtonComponents.AppButton(label2, action2, null, app.ui.components.ButtonVariant.Ghost, app.ui.components.ButtonSize.Small, null, false, false, composer2, 27648, 228);
                }
                return Unit.INSTANCE;
            default:
                Composer composer3 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer3.getSkipping()) {
                    composer3.skipToGroupEnd();
                } else {
                    String label3 = StringResources_androidKt.stringResource(2131821171, composer3, 0);
                    composer3.startReplaceGroup(-1497390297);
                    SpeakersViewModel speakersViewModel3 = this.viewModel;
                    boolean changed3 = composer3.changedInstance(speakersViewModel3);
                    Object cached3 = composer3.rememberedValue();
                    if (changed3 || cached3 == Composer.Companion.getEmpty()) {
                        // The new reference is written into the composition before it is assigned
                        // to cached3, so the next pass finds it through rememberedValue.
                        references.MemberReference reference = new references.MemberReference(0, speakersViewModel3, SpeakersViewModel.class, "acknowledge", "acknowledge()V", 0, 14);
                        composer3.updateRememberedValue(reference);
                        cached3 = reference;
                    }
                    FunctionReferenceImpl reference3 = (FunctionReferenceImpl) cached3;
                    composer3.endReplaceGroup();
                    app.ui.components.ButtonComponents.AppButton(label3, (Function0) reference3, null, null, app.ui.components.ButtonSize.Small, null, false, false, composer3, 24576, 236);
                }
                return Unit.INSTANCE;
        }
    }
}
