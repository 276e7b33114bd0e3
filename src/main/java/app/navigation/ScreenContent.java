/*
 * Shows recording controls when $gate is true; otherwise it draws nothing and just returns A_2.a.
 * It finds the first HomeTab whose route equals $route and caches a RouteNavigator for the
 * navigator and a FlagResetter for saver. It then passes the tab, those two callbacks, onBack and
 * state to RecorderPanels.recordingControls.
 */
package app.navigation;

import T6.A_2;
import U.S_2;
import U.Y_2;
import U.q_2;
import Z2.C_2;
import app.capture2.SheetViewModel;
import app.format.FormatHelpers;
import app.home.HomeTab;
import app.home.RecorderPanels;
import app.assistant.FlagResetter;
import i7.a_2;
import i7.d_2;
import java.util.Iterator;
import kotlin.jvm.functions.Function1;

/**
 * When enabled, shows the recording controls for the tab whose route matches.
 */
public final class ScreenContent implements d_2 {
    public final boolean $gate;

    public final String $route;

    public final C_2 navigator;

    public final a_2 onBack;

    public final SheetViewModel state;

    public final Y_2 saver;

    public ScreenContent(boolean z, String str, C_2 navController, a_2 clickAction, SheetViewModel controlsSheetState, Y_2 scope) {
        this.$gate = z;
        this.$route = str;
        this.navigator = navController;
        this.onBack = clickAction;
        this.state = controlsSheetState;
        this.saver = scope;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        q_2 composer = (q_2) obj;
        // When the low two bits of the flags are 2 and C() is true, Q() is called and the gate is
        // not even checked.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.C()) {
            composer.Q();
        } else if (this.$gate) {
            HomeTab match = null;
            Iterator it = HomeTab.entries.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                Object element = it.next();
                // Linear scan with early exit: the first matching entry wins, and if none matches,
                // tab stays null and is passed on as null.
                if (((HomeTab) element).route.equals(this.$route)) {
                    match = (HomeTab) element;
                    break;
                }
            }
            HomeTab tab = match;
            composer.W(-1083360128);
            C_2 navController = this.navigator;
            boolean changed = composer.i(navController);
            Object value = composer.L();
            S_2 empty = U.m_2.a;
            // Rebuilt when i reports a changed navigator or the slot is still empty.
            if (changed || value == empty) {
                value = new RouteNavigator(navController, 1);
                composer.g0(value);
            }
            Function1 function1 = (Function1) value;
            Object value2 = FormatHelpers.nextGroupRemembered(-1083356737, composer, false);
            // Unlike the navigator callback, this one is made only when the slot is empty, so a
            // different saver on a later call keeps the earlier FlagResetter.
            if (value2 == empty) {
                value2 = new FlagResetter(this.saver, 7);
                composer.g0(value2);
            }
            a_2 clickAction = (a_2) value2;
            composer.q(false);
            RecorderPanels.recordingControls(tab, function1, this.onBack, clickAction, this.state, composer, 35840);
        }
        return A_2.a;
    }

}
