/*
 * Composable content lambda that calls SwitchWidget.Switch with the captured source action,
 * callback and UserDetailViewModel, plus the composer from its first argument. The second argument
 * is ignored.
 */
package app.admin.ui2;

import app.ui.components.SwitchWidget;
import kotlin.jvm.functions.Function1;

/** Composable body that forwards its captured values to {@link SwitchWidget#Switch}. */
public final class ListContent implements i7.d_2 {

    public final i7.a_2 source;
    public final Function1 callback;
    public final UserDetailViewModel state;
    public final int index;

    /**
     * The fourth argument i is not stored, and fields are assigned in a different order from the
     * parameters.
     */
    public ListContent(i7.a_2 source, Function1 callback, UserDetailViewModel state, int i, int index) {
        this.index = index;
        this.source = source;
        this.callback = callback;
        this.state = state;
    }

    @Override public Object invoke(Object p1, Object p2) {
        U.q_2 composer = (U.q_2) p1;
        // Both branches make the same call, with U.d_2.Y(1) as the final int, so index does not
        // change what is drawn.
        if (this.index == 0) {
            int i = U.d_2.Y(1);
            Function1 callback = this.callback;
            SwitchWidget.Switch(this.source, callback, this.state, composer, i);
            return T6.A_2.a;
        }
        int i2 = U.d_2.Y(1);
        Function1 callback2 = this.callback;
        SwitchWidget.Switch(this.source, callback2, this.state, composer, i2);
        return T6.A_2.a;
    }
}
