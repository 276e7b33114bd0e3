/*
 * Draws a small action button whose label comes from a string resource and which is enabled only
 * while the text in the shared state is not blank. Both kinds build the same button and differ
 * only in the click handler they remember. Kind 0 wraps a ValueActionThunk of kind 0, which passes
 * the text to onValueChange as is. Every other kind wraps kind 4, which passes the text only when
 * it is not blank.
 */
package app.ui.screens;

import app.ui.components.ButtonSize;
import app.ui.components.ButtonComponents;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import kotlin.text.StringsKt;

import kotlin.jvm.functions.Function1;

public final class InputFieldContent implements Function2<Object, Object, Object> {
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
                // When the low two bits of the changed value are 2 and the composer is skipping,
                // the composer skips the group instead of emitting the button again.
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                String label = StringResources_androidKt.stringResource(2131820845, composer, 0);
                composer.startReplaceGroup(-1215194050);
                Function1 function1 = this.onValueChange;
                boolean changed = composer.changed(function1);
                Object remembered = composer.rememberedValue();
                MutableState mutableState = this.stateValue;
                // The click thunk is rebuilt when onValueChange differs from the last composition
                // or when no value has been remembered yet. Otherwise the remembered thunk is
                // reused, so the button keeps a stable click handler.
                if (changed || remembered == Composer.Companion.getEmpty()) {
                    remembered = new ValueActionThunk(function1, mutableState, 0);
                    composer.updateRememberedValue(remembered);
                }
                composer.endReplaceGroup();
                ButtonComponents.actionButton(label, (Function0) remembered, null, null, ButtonSize.Small, null, !StringsKt.isBlank((String) mutableState.getValue()), false, composer, 24576, 172);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                String label2 = StringResources_androidKt.stringResource(2131820845, composer2, 0);
                composer2.startReplaceGroup(-1491390672);
                Function1 function12 = this.onValueChange;
                boolean changed2 = composer2.changed(function12);
                Object remembered2 = composer2.rememberedValue();
                MutableState mutableState2 = this.stateValue;
                if (changed2 || remembered2 == Composer.Companion.getEmpty()) {
                    // Kind 4 of ValueActionThunk ignores blank text, which matches the button
                    // being disabled while the text is blank.
                    remembered2 = new ValueActionThunk(function12, mutableState2, 4);
                    composer2.updateRememberedValue(remembered2);
                }
                Function0 clickAction = (Function0) remembered2;
                composer2.endReplaceGroup();
                ButtonComponents.actionButton(label2, clickAction, null, null, ButtonSize.Small, null, !StringsKt.isBlank((String) mutableState2.getValue()), false, composer2, 24576, 172);
                return Unit.INSTANCE;
        }
    }
}
