/*
 * Maps the integer kind fixed at construction to one navigation action on the stored navigator,
 * run each time invoke is called. Most kinds call the static C_2.m with a route, null and 6. Kind
 * 5 selects the Ask tab through AppBarHost.selectTab, and several kinds call n() with no route. No
 * case calls l with a builder, and every case returns A_2.a.
 */
package app.navigation;

import T6.A_2;
import Z2.C_2;
import app.home.HomeTab;
import app.input.AppBarHost;
import i7.a_2;

/**
 * Navigation callback; {@code kind} selects the destination.
 */
public final class SettingsNavActions implements a_2 {
    /**
     * Many values repeat an action: billing for 6, 9, 13 and 23; team-new for 3, 16, 19 and any
     * unlisted value; admin for 0 and 17; voice_enrol for 12 and 21; n() for 7, 8, 10, 11, 18, 20
     * and 22. NavGraphContent builds kinds 0 to 6.
     */
    public final int kind;
    public final C_2 navigator;

    public SettingsNavActions(C_2 navController, int kind) {
        this.kind = kind;
        this.navigator = navController;
    }

    @Override
    public final Object invoke() {

        switch (kind) {
            case 0:
                C_2.m(navigator, "admin", null, 6);
                return A_2.a;
            case 1:
                C_2.m(navigator, "capture?import=true", null, 6);
                return A_2.a;
            case 2:
                C_2.m(navigator, "spaces", null, 6);
                return A_2.a;
            case 3:
                C_2.m(navigator, "team-new", null, 6);
                return A_2.a;
            case 4:
                C_2.m(navigator, "search", null, 6);
                return A_2.a;
            case 5:
                AppBarHost.selectTab(navigator, HomeTab.Ask);
                return A_2.a;
            case 6:
                C_2.m(navigator, "billing", null, 6);
                return A_2.a;
            case 7:
                navigator.n();
                return A_2.a;
            case 8:
                navigator.n();
                return A_2.a;
            case 9:
                C_2.m(navigator, "billing", null, 6);
                return A_2.a;
            case 10:
                navigator.n();
                return A_2.a;
            case 11:
                navigator.n();
                return A_2.a;
            case 12:
                C_2.m(navigator, "voice_enrol", null, 6);
                return A_2.a;
            case 13:
                C_2.m(navigator, "billing", null, 6);
                return A_2.a;
            case 14:
                C_2.m(navigator, "feedback", null, 6);
                return A_2.a;
            case 15:
                C_2.m(navigator, "settings", null, 6);
                return A_2.a;
            case 16:
                C_2.m(navigator, "team-new", null, 6);
                return A_2.a;
            case 17:
                C_2.m(navigator, "admin", null, 6);
                return A_2.a;
            case 18:
                navigator.n();
                return A_2.a;
            case 19:
                C_2.m(navigator, "team-new", null, 6);
                return A_2.a;
            case 20:
                navigator.n();
                return A_2.a;
            case 21:
                C_2.m(navigator, "voice_enrol", null, 6);
                return A_2.a;
            case 22:
                navigator.n();
                return A_2.a;
            case 23:
                C_2.m(navigator, "billing", null, 6);
                return A_2.a;
            // Catches every kind not listed, so for example 24 or -1 opens team-new just like kind
            // 3.
            default:
                C_2.m(navigator, "team-new", null, 6);
                return A_2.a;
        }
    }

}
