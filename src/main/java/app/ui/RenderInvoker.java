/*
 * Restart lambda shared by three LandingScreenKt composables that take the same arguments: three
 * callbacks and a boolean. The last constructor argument picks the target: 0 for HeroSection, 1
 * for LandingContent, and anything else for FreePlanCard. Each branch builds fresh changed flags
 * with updateChangedFlags(1), calls its composable with the stored fields in constructor order,
 * and returns Unit.
 */
package app.ui;

import kotlin.Unit;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/** Restart lambda; kind selects {@code HeroSection}, {@code LandingContent} or {@code FreePlanCard}. */
public final class RenderInvoker implements Function2 {
    public final int kind;
    public final Function0 first;
    public final Function0 second;
    public final Function0 third;
    public final boolean enabled;

    public RenderInvoker(Function0 one, Function0 two, Function0 three, boolean four, int unused, int mode) {
        first = one;
        second = two;
        third = three;
        enabled = four;
        kind = mode;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Any kind outside 0 and 1, negatives included, falls through to FreePlanCard.
        switch (kind) {
            case 0: {
                Composer c = (Composer) composer;
                ((Integer) changed).getClass();
                int tag = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                LandingScreenKt.HeroSection(first, second, third, enabled, c, tag);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer c = (Composer) composer;
                ((Integer) changed).getClass();
                int tag = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                LandingScreenKt.LandingContent(first, second, third, enabled, c, tag);
                return Unit.INSTANCE;
            }
            default: {
                Composer c = (Composer) composer;
                ((Integer) changed).getClass();
                int tag = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                LandingScreenKt.FreePlanCard(first, second, third, enabled, c, tag);
                return Unit.INSTANCE;
            }
        }
    }
}
