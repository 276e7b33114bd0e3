/*
 * Performs a single write to one shared MutableState, and the kind chosen at construction decides
 * which write. Depending on the kind, the state is set to false, set to true, set to null,
 * negated, or set through ScreenHelpers.setFlag. Every branch returns Unit.INSTANCE, so callers
 * can use any instance as a plain no-argument action.
 */
package app.assistant;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.common.DefaultLists;
import app.ui.ScreenHelpers;

import java.util.List;

public final class FlagResetter implements Function0<Unit> {
    /**
     * Values 0 to 28 have explicit cases. Any other value, including negative ones, falls to the
     * default branch and sets the state to true.
     */
    public final int kind;
    public final MutableState state;

    public FlagResetter(MutableState state, int kind) {
        this.kind = kind; this.state = state;
    }

    @Override
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        MutableState state = this.state;
        switch (kind) {
            case 0:
                state.setValue(Boolean.FALSE);
                return unit;
            case 1:
                state.setValue(Boolean.FALSE);
                return unit;
            case 2:
                state.setValue(Boolean.FALSE);
                return unit;
            case 3:
                // Kinds 3 and 4 are the only ones that go through ScreenHelpers.setFlag rather
                // than writing the state directly.
                ScreenHelpers.setFlag(state, true);
                return unit;
            case 4:
                ScreenHelpers.setFlag(state, false);
                return unit;
            case 5:
                state.setValue(Boolean.TRUE);
                return unit;
            case 6:
                state.setValue(Boolean.FALSE);
                return unit;
            case 7:
                state.setValue(Boolean.TRUE);
                return unit;
            case 8:
                state.setValue(Boolean.FALSE);
                return unit;
            case 9:
                state.setValue(Boolean.FALSE);
                return unit;
            case 10:
                state.setValue(Boolean.TRUE);
                return unit;
            case 11:
                // Negation unboxes the current value, so the state must hold a Boolean. For
                // example, if kind 15 first stores null in the same state, a later kind 11 throws
                // NullPointerException.
                state.setValue(!(Boolean) state.getValue());
                return unit;
            case 12:
                state.setValue(!(Boolean) state.getValue());
                return unit;
            case 13:
                state.setValue(Boolean.FALSE);
                return unit;
            case 14:
                state.setValue(Boolean.FALSE);
                return unit;
            case 15:
                // Kinds 15, 18, 19 and 20 store null, so any later negating kind on the same state
                // will fail as described for kind 11.
                state.setValue(null);
                return unit;
            case 16:
                {
                    // Reading DefaultLists.items makes sure the DefaultLists class is initialized
                    // before the state becomes true.
                    List items = DefaultLists.items;
                    state.setValue(Boolean.TRUE);
                    return unit;
                }
            case 17:
                {
                    List items = DefaultLists.items;
                    state.setValue(Boolean.TRUE);
                    return unit;
                }
            case 18:
                state.setValue(null);
                return unit;
            case 19:
                state.setValue(null);
                return unit;
            case 20:
                state.setValue(null);
                return unit;
            case 21:
                state.setValue(!(Boolean) state.getValue());
                return unit;
            case 22:
                state.setValue(Boolean.TRUE);
                return unit;
            case 23:
                state.setValue(Boolean.FALSE);
                return unit;
            case 24:
                state.setValue(Boolean.TRUE);
                return unit;
            case 25:
                state.setValue(Boolean.FALSE);
                return unit;
            case 26:
                state.setValue(Boolean.FALSE);
                return unit;
            case 27:
                state.setValue(Boolean.TRUE);
                return unit;
            case 28:
                state.setValue(Boolean.FALSE);
                return unit;
            default:
                // Also reached by kinds above 28, which all set the state to true.
                state.setValue(Boolean.TRUE);
                return unit;
        }
    }
}
