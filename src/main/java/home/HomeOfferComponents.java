/*
 * Forwards the home route's composable call to HomeScreen. It keeps the callback order and builds
 * the defaults mask from whether viewModel is null.
 */
package home;

import androidx.compose.runtime.Composer;

import app.home.HomeViewModel;
import app.home.offer.HomeScreenKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The home route's page. Written in Java: its eleven parameters take one changed mask here, which a
 * composable written in Kotlin (two masks past ten parameters) cannot give.
 */
public final class HomeOfferComponents {
    private HomeOfferComponents() {
    }

    /**
     * Shows {@link HomeScreenKt#HomeScreen} with the callbacks in the same order; a null viewModel
     * is the screen's default (bit 10 of the defaults mask), the route's own.
     */
    public static void HomeContent(Function1 onOpenOffer, Function1 onOpenSession, Function0 onSeeAll, Function0 onBilling, Function1 onNavigateRoute,
            Function0 onManageSpaces, Function0 onCreateTeam, Function1 onOpenTeam, Function0 onOpenExtra, Function0 onOpenMore,
            HomeViewModel viewModel, Composer composer, int changed) {
        // Both change masks go as 0, so HomeScreen compares every argument itself. 1 << 10 is
        // 1024, the bit of the eleventh parameter, viewModel.
        HomeScreenKt.HomeScreen(onOpenOffer, onOpenSession, onSeeAll, onBilling, onNavigateRoute, onManageSpaces, onCreateTeam, onOpenTeam,
                onOpenExtra, onOpenMore, viewModel, composer, 0, 0, viewModel == null ? 1 << 10 : 0);
    }
}
