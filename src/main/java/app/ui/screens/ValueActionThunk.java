/*
 * Click thunk that feeds the value in a MutableState to a callback, with kind choosing how. Kind 0
 * passes the string as is, and 1 passes it trimmed. Kind 2 passes it only when not blank and then
 * clears it to "". Kind 3 passes a Float as a Long and clears the state to null. Any other kind
 * passes a non-blank string without clearing.
 */
package app.ui.screens;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import androidx.compose.runtime.MutableState;
import kotlin.text.StringsKt;

import kotlin.jvm.functions.Function1;

public final class ValueActionThunk implements Function0<Object> {
    public final int kind;
    public final Function1 callback;
    public final MutableState stateValue;

    /**
     * The two-argument constructor always yields kind 3, the Float mode.
     */
    public ValueActionThunk(MutableState mutableState, Function1 function1) {
        this.kind = 3;
        this.stateValue = mutableState;
        this.callback = function1;
    }

    public ValueActionThunk(Function1 function1, MutableState mutableState, int i) {
        this.kind = i;
        this.callback = function1;
        this.stateValue = mutableState;
    }

    @Override // ClickAction
    public final Object invoke() {
        MutableState mutableState;
        switch (this.kind) {
            case 0:
                String str = (String) this.stateValue.getValue();
                this.callback.invoke(str);
                return Unit.INSTANCE;
            case 1:
                // Trimming example: "  ab " is passed as "ab".
                String obj = StringsKt.trim((CharSequence) (String) this.stateValue.getValue()).toString();
                this.callback.invoke(obj);
                return Unit.INSTANCE;
            case 2:
                MutableState mutableState2 = this.stateValue;
                // Blank text such as "   " is neither passed nor cleared.
                if (!StringsKt.isBlank((String) mutableState2.getValue())) {
                    String str2 = (String) mutableState2.getValue();
                    this.callback.invoke(str2);
                    mutableState2.setValue("");
                }
                return Unit.INSTANCE;
            case 3:
                mutableState = this.stateValue;
                Number number = (Float) mutableState.getValue();
                if (number != null) {
                    // The cast to long truncates toward zero: 2.9 becomes 2 and -2.9 becomes -2.
                    this.callback.invoke(Long.valueOf((long) number.floatValue()));
                }
                // Runs even when the value was null, so the state ends up null either way.
                mutableState.setValue(null);
                return Unit.INSTANCE;
            default:
                MutableState mutableState3 = this.stateValue;
                if (!StringsKt.isBlank((String) mutableState3.getValue())) {
                    String str3 = (String) mutableState3.getValue();
                    this.callback.invoke(str3);
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
        }
    }
}
