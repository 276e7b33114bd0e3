/*
 * Builds the home screen destination by creating twelve navigation callbacks, storing each through
 * the composer and reusing it on later calls. It then passes them, together with onBack and
 * onSettings, to ComposeHelpers.HomeScreen. Each callback is a RouteNavigator, SettingsNavActions
 * or MainNavActions bound to the same navigator. Each is rebuilt only when the navigator changes
 * or its slot is still empty. The first check uses composer.i right after W; the other eleven go
 * through ComposeHelper.changedInNextGroup, each with its own integer key.
 */
package app.navigation;

import T6.A_2;
import U.S_2;
import U.q_2;
import Z2.C_2;
import app.compose.ComposeHelper;
import app.ui.components.ComposeHelpers;
import i7.a_2;
import i7.e_2;
import kotlin.jvm.functions.Function1;

/**
 * Home screen destination; each navigation callback is remembered per navigator.
 */
public final class NavGraphContent implements e_2 {
    public final C_2 navigator;

    public final a_2 onBack;

    public final a_2 onSettings;

    public NavGraphContent(C_2 navController, a_2 clickAction, a_2 clickAction2) {
        this.navigator = navController;
        this.onBack = clickAction;
        this.onSettings = clickAction2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        s.h scope = (s.h) obj;
        Z2.k it = (Z2.k) obj2;
        q_2 composer = (q_2) obj3;
        // Binds the scope and entry arguments under the names "$this$composable" and "it",
        // together with the flags value, before anything is cached.
        ComposeHelper.bindEntry((Number) obj4, scope, "$this$composable", it, "it");
        composer.W(-1363654098);
        C_2 navController = this.navigator;
        boolean changed = composer.i(navController);
        Object value = composer.L();
        S_2 empty = U.m_2.a;
        // The same pattern repeats below: the value read by L() is reused unless the navigator
        // changed or the value equals the empty marker, in which case a new callback is made and
        // saved with g0.
        if (changed || value == empty) {
            value = new RouteNavigator(navController, 15);
            composer.g0(value);
        }
        Function1 function1 = (Function1) value;
        boolean changed2 = ComposeHelper.changedInNextGroup(composer, false, -1363651309, navController);
        Object value2 = composer.L();
        if (changed2 || value2 == empty) {
            value2 = new RouteNavigator(navController, 17);
            composer.g0(value2);
        }
        Function1 function12 = (Function1) value2;
        boolean changed3 = ComposeHelper.changedInNextGroup(composer, false, -1363648317, navController);
        Object value3 = composer.L();
        if (changed3 || value3 == empty) {
            value3 = new SettingsNavActions(navController, 2);
            composer.g0(value3);
        }
        a_2 clickAction = (a_2) value3;
        boolean changed4 = ComposeHelper.changedInNextGroup(composer, false, -1363645883, navController);
        Object value4 = composer.L();
        if (changed4 || value4 == empty) {
            value4 = new SettingsNavActions(navController, 3);
            composer.g0(value4);
        }
        a_2 clickAction2 = (a_2) value4;
        boolean changed5 = ComposeHelper.changedInNextGroup(composer, false, -1363643451, navController);
        Object value5 = composer.L();
        if (changed5 || value5 == empty) {
            value5 = new RouteNavigator(navController, 18);
            composer.g0(value5);
        }
        Function1 function13 = (Function1) value5;
        boolean changed6 = ComposeHelper.changedInNextGroup(composer, false, -1363639197, navController);
        Object value6 = composer.L();
        if (changed6 || value6 == empty) {
            value6 = new SettingsNavActions(navController, 4);
            composer.g0(value6);
        }
        a_2 clickAction3 = (a_2) value6;
        boolean changed7 = ComposeHelper.changedInNextGroup(composer, false, -1363636796, navController);
        Object value7 = composer.L();
        if (changed7 || value7 == empty) {
            value7 = new SettingsNavActions(navController, 5);
            composer.g0(value7);
        }
        a_2 clickAction4 = (a_2) value7;
        boolean changed8 = ComposeHelper.changedInNextGroup(composer, false, -1363634428, navController);
        Object value8 = composer.L();
        if (changed8 || value8 == empty) {
            value8 = new SettingsNavActions(navController, 6);
            composer.g0(value8);
        }
        a_2 clickAction5 = (a_2) value8;
        boolean changed9 = ComposeHelper.changedInNextGroup(composer, false, -1363632027, navController);
        Object value9 = composer.L();
        if (changed9 || value9 == empty) {
            // Kind 29 is not among the cases of MainNavActions, so this callback takes its default
            // branch and opens the "settings" route.
            value9 = new MainNavActions(navController, 29);
            composer.g0(value9);
        }
        a_2 clickAction6 = (a_2) value9;
        boolean changed10 = ComposeHelper.changedInNextGroup(composer, false, -1363628062, navController);
        Object value10 = composer.L();
        if (changed10 || value10 == empty) {
            value10 = new SettingsNavActions(navController, 0);
            composer.g0(value10);
        }
        a_2 clickAction7 = (a_2) value10;
        boolean changed11 = ComposeHelper.changedInNextGroup(composer, false, -1363625582, navController);
        Object value11 = composer.L();
        if (changed11 || value11 == empty) {
            value11 = new RouteNavigator(navController, 16);
            composer.g0(value11);
        }
        Function1 function14 = (Function1) value11;
        boolean changed12 = ComposeHelper.changedInNextGroup(composer, false, -1363623796, navController);
        Object value12 = composer.L();
        if (changed12 || value12 == empty) {
            value12 = new SettingsNavActions(navController, 1);
            composer.g0(value12);
        }
        a_2 clickAction8 = (a_2) value12;
        // Called once, after the last cached callback and before HomeScreen receives them.
        composer.q(false);
        // Argument order matters: position 6 is onBack and position 11 is onSettings as received.
        // The SettingsNavActions kinds resolve to spaces (2), team-new (3), search (4), the Ask
        // tab (5), billing (6), admin (0) and capture?import=true (1).
        ComposeHelpers.HomeScreen(function1, function12, clickAction, clickAction2, function13, this.onBack, clickAction3, clickAction4, clickAction5, clickAction6, this.onSettings, clickAction7, function14, clickAction8, null, composer, 0);
        return A_2.a;
    }

}
