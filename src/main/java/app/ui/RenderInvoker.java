package app.ui;

import T6.Unit;

import U.Composer;

import i7.a_2;
import i7.d_2;

/** Restart lambda; kind selects {@code HeroSection}, {@code LandingContent} or {@code FreePlanCard}. */
public final class RenderInvoker implements d_2 {
    public final int kind;
    public final a_2 first;
    public final a_2 second;
    public final a_2 third;
    public final boolean enabled;

    public RenderInvoker(a_2 one, a_2 two, a_2 three, boolean four, int unused, int mode) {
        first = one;
        second = two;
        third = three;
        enabled = four;
        kind = mode;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Kind 0 and 1 and every other value each route the same four arguments to a different
        // composable; any kind above 1 lands on FreePlanCard.
        switch (kind) {
            case 0: {
                Composer c = (Composer) composer;
                ((Integer) changed).getClass();
                // Changed flags are forced to 1 on every restart.
                int tag = U.d_2.Y(1);
                LandingScreenKt.HeroSection(first, second, third, enabled, c, tag);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer c = (Composer) composer;
                ((Integer) changed).getClass();
                int tag = U.d_2.Y(1);
                LandingScreenKt.LandingContent(first, second, third, enabled, c, tag);
                return Unit.INSTANCE;
            }
            default: {
                Composer c = (Composer) composer;
                ((Integer) changed).getClass();
                int tag = U.d_2.Y(1);
                LandingScreenKt.FreePlanCard(first, second, third, enabled, c, tag);
                return Unit.INSTANCE;
            }
        }
    }
}
