/*
 * Re-runs one of two LandingScreenKt composables when Compose restarts a recompose scope, passing
 * back the arguments captured at construction. The constructor stores five arguments and a kind.
 * invoke casts those arguments to the parameter types of the composable that kind selects, so the
 * caller must supply objects of matching types or invoke throws ClassCastException.
 */
package app.ui;

import kotlin.Unit;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import androidx.compose.ui.Modifier;

import androidx.compose.ui.graphics.vector.ImageVector;

/** Restart lambda; kind 0 recomposes {@code LandingRoute}, any other kind {@code FeatureRow}. */
public final class ActionInvoker implements Function2 {
    /**
     * Kind 0 calls LandingRoute, and any other value, including negatives, calls FeatureRow.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final boolean enabled;
    public final Object extra;

    public ActionInvoker(Object one, Object two, Object three, boolean four, Object five, int changed, int kind) {
        this.kind = kind;
        first = one;
        second = two;
        third = three;
        enabled = four;
        extra = five;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (kind) {
            case 0: {
                // The changed argument is only dereferenced, so a null value throws
                // NullPointerException here. The flags passed on come from updateChangedFlags(1)
                // alone.
                Composer c = (Composer) composer;
                ((Integer) changed).getClass();
                int tag = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                boolean enabled = this.enabled;
                DoppioViewModel viewModel = (DoppioViewModel) extra;
                LandingScreenKt.LandingRoute(
                        (Function0) first, (Function0) second, (Function0) third,
                        enabled, viewModel, c, tag);
                return Unit.INSTANCE;
            }
            default: {
                Composer c = (Composer) composer;
                ((Integer) changed).getClass();
                int tag = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                // For FeatureRow the same stored boolean fills the matching parameter position,
                // here under the name disabled.
                boolean disabled = enabled;
                Modifier modifier = (Modifier) extra;
                LandingScreenKt.FeatureRow(
                        (ImageVector) first, (String) second, (String) third,
                        disabled, modifier, c, tag);
                return Unit.INSTANCE;
            }
        }
    }
}
