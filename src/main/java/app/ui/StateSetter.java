/*
 * Callback that writes an int into a Compose MutableState, with -1 used as the cleared marker.
 */
package app.ui;

import kotlin.Unit;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

/** Sets the state to -1 when cleared, otherwise to the selected value. */
public final class StateSetter implements Function0 {
    public final boolean clear;
    public final int value;
    public final MutableState state;

    public StateSetter(boolean cleared, int selected, MutableState target) {
        clear = cleared;
        value = selected;
        state = target;
    }

    @Override
    public final Object invoke() {
        // The value is boxed to Integer before setValue. For example, clear false with value 3
        // stores 3, while clear true stores -1 whatever value holds.
        Integer next = clear ? -1 : value;
        state.setValue(next);
        return Unit.INSTANCE;
    }
}
