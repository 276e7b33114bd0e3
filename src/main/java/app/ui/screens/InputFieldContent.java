package app.ui.screens;

import app.buttons.ButtonSize;
import app.components.ButtonComponents;
import app.functions.BatchUploader;
import app.functions.ClickAction;
import app.lang.Unit;
import app.resources.BottomNavBar;
import app.runtime.Composer;
import app.runtime.ComposerEmpty;
import app.runtime.MutableState;
import app.text.StringUtils;

import kotlin.jvm.functions.Function1;

/**
 * Composable slot that draws a small action button bound to a text state; kind 0 sends the raw
 * text and any other kind sends it only when it is not blank.
 */
public final class InputFieldContent implements BatchUploader {
    public final int kind;
    public final Function1 onValueChange;
    public final MutableState stateValue;

    public InputFieldContent(Function1 function1, MutableState mutableState, int i) {
        this.kind = i;
        this.onValueChange = function1;
        this.stateValue = mutableState;
    }

    @Override // BatchUploader
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                // Bits 0 and 1 of the changed mask equal to 2 mean nothing changed, so the
                // composer may reuse the previous output.
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                String label = BottomNavBar.stringResource(2131820845, composer);
                composer.startReplaceGroup(-1215194050);
                Function1 function1 = this.onValueChange;
                boolean changed = composer.changed(function1);
                Object remembered = composer.rememberedValue();
                MutableState mutableState = this.stateValue;
                // The click handler is rebuilt only when the callback changes or nothing is
                // remembered yet, which keeps the same instance across recompositions.
                if (changed || remembered == ComposerEmpty.INSTANCE) {
                    remembered = new ValueActionThunk(function1, mutableState, 0);
                    composer.updateRememberedValue(remembered);
                }
                composer.end(false);
                // The button is enabled only while the text is not blank.
                ButtonComponents.actionButton(label, (ClickAction) remembered, null, null, ButtonSize.Small, null, !StringUtils.isBlank((String) mutableState.getValue()), false, composer, 24576, 172);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                String label2 = BottomNavBar.stringResource(2131820845, composer2);
                composer2.startReplaceGroup(-1491390672);
                Function1 function12 = this.onValueChange;
                boolean changed2 = composer2.changed(function12);
                Object remembered2 = composer2.rememberedValue();
                MutableState mutableState2 = this.stateValue;
                if (changed2 || remembered2 == ComposerEmpty.INSTANCE) {
                    // Kind 4 leaves the field text in place after sending.
                    remembered2 = new ValueActionThunk(function12, mutableState2, 4);
                    composer2.updateRememberedValue(remembered2);
                }
                ClickAction clickAction = (ClickAction) remembered2;
                composer2.end(false);
                ButtonComponents.actionButton(label2, clickAction, null, null, ButtonSize.Small, null, !StringUtils.isBlank((String) mutableState2.getValue()), false, composer2, 24576, 172);
                return Unit.INSTANCE;
        }
    }
}
