package app.ui;

import T6.Unit;

import U.MutableState;

import i7.a_2;

/** Sets the state to -1 when cleared, otherwise to the selected value. */
public final class StateSetter implements a_2 {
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
        // -1 marks no selection, so a real selected value of -1 cannot be told apart from a clear.
        Integer next = clear ? -1 : value;
        state.setValue(next);
        return Unit.INSTANCE;
    }
}
