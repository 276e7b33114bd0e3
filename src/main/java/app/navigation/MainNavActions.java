/*
 * Maps an integer kind, fixed at construction, to one navigation action that is performed on the
 * stored navigator each time invoke runs. Kinds 0, 2, 3 and 4 call l with a route and a
 * NavBuilderLambda. Several kinds call AppBarHost.selectTab, and many call n() with no route. The
 * rest go through the static C_2.m with the route, null and 6. Every case returns A_2.a.
 */
package app.navigation;

import T6.A_2;
import Z2.C_2;
import app.home.HomeTab;
import app.input.AppBarHost;
import app.navoptions.NavBuilderLambda;
import i7.a_2;

/**
 * Navigation callback; {@code kind} selects the destination.
 */
public final class MainNavActions implements a_2 {
    /**
     * Several values share one action: 5, 9 and 12 select Library; 10 and 13 select Ask; 11, 14 to
     * 18 and 23 to 28 call n(). Any value outside 0 to 28, such as the 29 used by NavGraphContent
     * or a negative number, falls to the settings route.
     */
    public final int kind;
    public final C_2 navigator;

    public MainNavActions(C_2 navController, int kind) {
        this.kind = kind;
        this.navigator = navController;
    }

    @Override
    public final Object invoke() {

        switch (kind) {
            case 0:
                // Kinds 0, 2 and 4 all target capture routes but pass different NavBuilderLambda
                // values (12, 11 and 16), so changing a number changes which builder runs, not the
                // route.
                navigator.l("capture?start=true", new NavBuilderLambda(12));
                return A_2.a;
            case 1:
                // Same route as SettingsNavActions kind 1, passed to C_2.m with null and 6 rather
                // than with a builder.
                C_2.m(navigator, "capture?import=true", null, 6);
                return A_2.a;
            case 2:
                navigator.l("capture", new NavBuilderLambda(11));
                return A_2.a;
            case 3:
                navigator.l("feedback", new NavBuilderLambda(15));
                return A_2.a;
            case 4:
                navigator.l("capture", new NavBuilderLambda(16));
                return A_2.a;
            case 5:
                AppBarHost.selectTab(navigator, HomeTab.Library);
                return A_2.a;
            case 6:
                C_2.m(navigator, "billing", null, 6);
                return A_2.a;
            case 7:
                C_2.m(navigator, "spaces", null, 6);
                return A_2.a;
            case 8:
                C_2.m(navigator, "team-new", null, 6);
                return A_2.a;
            case 9:
                AppBarHost.selectTab(navigator, HomeTab.Library);
                return A_2.a;
            case 10:
                AppBarHost.selectTab(navigator, HomeTab.Ask);
                return A_2.a;
            case 11:
                navigator.n();
                return A_2.a;
            case 12:
                AppBarHost.selectTab(navigator, HomeTab.Library);
                return A_2.a;
            case 13:
                AppBarHost.selectTab(navigator, HomeTab.Ask);
                return A_2.a;
            case 14:
                navigator.n();
                return A_2.a;
            case 15:
                navigator.n();
                return A_2.a;
            case 16:
                navigator.n();
                return A_2.a;
            case 17:
                navigator.n();
                return A_2.a;
            case 18:
                navigator.n();
                return A_2.a;
            case 19:
                C_2.m(navigator, "feedback", null, 6);
                return A_2.a;
            case 20:
                C_2.m(navigator, "voice_profiles", null, 6);
                return A_2.a;
            case 21:
                C_2.m(navigator, "spaces", null, 6);
                return A_2.a;
            case 22:
                C_2.m(navigator, "licences", null, 6);
                return A_2.a;
            case 23:
                navigator.n();
                return A_2.a;
            case 24:
                navigator.n();
                return A_2.a;
            case 25:
                navigator.n();
                return A_2.a;
            case 26:
                navigator.n();
                return A_2.a;
            case 27:
                navigator.n();
                return A_2.a;
            case 28:
                navigator.n();
                return A_2.a;
            // Catches every unlisted kind, including 29 and negative values.
            default:
                C_2.m(navigator, "settings", null, 6);
                return A_2.a;
        }
    }

}
