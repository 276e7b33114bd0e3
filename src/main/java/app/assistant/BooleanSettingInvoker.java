/*
 * Draws ScreenHelpers.booleanSetting for the stored enabled flag each time it is invoked with a
 * composer.
 */
package app.assistant;

import app.ui.ScreenHelpers;

public final class BooleanSettingInvoker implements i7.d_2 {
    public final boolean enabled;

    public BooleanSettingInvoker(boolean enabled, int i) { this.enabled = enabled; }

    @Override
    public final Object invoke(Object receiver, Object index) {
        U.q_2 composer = (U.q_2) receiver;
        ((Integer) index).getClass();
        ScreenHelpers.booleanSetting(U.d_2.Y(1), composer, enabled);
        return T6.A_2.a;
    }
}
