/*
 * Renders the main activity's content in two layers. A non-zero kind calls ThemeHost.apply with a
 * block that wraps a fresh kind-0 instance. Kind 0 reads messageState and hands the text, plus a
 * cached CaseRunner callback, to ColorsDefaults.Message. Both branches call Q() instead of drawing
 * when the low two bits of the second argument are 2 and C() is true.
 */
package app.navigation;

import T6.A_2;
import U.q_2;
import app.theme.ThemeHost;
import app.ui.common.ColorsDefaults;
import app.ui.screens.CaseRunner;
import com.ralmeren.MainActivity;
import i7.a_2;
import i7.d_2;

/**
 * Main activity content: kind 0 shows the current message, any other kind wraps it in the theme.
 */
public final class MainScreenContent implements d_2 {
    public final int kind;
    public final MainActivity activity;

    public MainScreenContent(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {

        switch (kind) {
            case 0:
                q_2 composer = (q_2) obj;
                // For example, a flags value of 6 gives 6 & 3 = 2, so drawing is skipped if C()
                // also holds; a value of 3 gives 3 and always draws.
                if ((((Number) obj2).intValue() & 3) == 2 && composer.C()) {
                    composer.Q();
                    return A_2.a;
                }
                MainActivity mainActivity = this.activity;
                String str = (String) mainActivity.messageState.getValue();
                composer.W(-2007403965);
                MainActivity mainActivity2 = this.activity;
                boolean changed = composer.i(mainActivity2);
                Object value = composer.L();
                // CaseRunner(15, activity) is rebuilt only when i reports a changed activity or
                // the slot still holds the empty marker, then stored with g0 for later calls.
                if (changed || value == U.m_2.a) {
                    value = new CaseRunner(15, mainActivity2);
                    composer.g0(value);
                }
                composer.q(false);
                ColorsDefaults.Message(str, (a_2) value, composer, 0);
                return A_2.a;
            default:
                q_2 composer2 = (q_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer2.C()) {
                    // Builds a kind-0 instance over the same activity as the themed content, keyed
                    // by the constant passed to c0.f_2.b.
                    ThemeHost.apply(c0.f_2.b(-153043567, new MainScreenContent(this.activity, 0), composer2), composer2, 6);
                } else {
                    composer2.Q();
                }
                return A_2.a;
        }
    }

}
