package app.ui;

import T6.Unit;

import U.Composer;

import i7.a_2;
import i7.d_2;

/** Restart lambda for {@code LandingScreenKt.SurfaceBlock}. */
public final class ActionRunner implements d_2 {
    public final a_2 action;
    public final long value;
    public final int mask;

    public ActionRunner(a_2 action, long value, int mask) {
        this.action = action;
        this.value = value;
        this.mask = mask;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer c = (Composer) composer;
        ((Integer) changed).intValue();
        // Low bit 1 is always set on top of the captured mask, so the mask's own bit 0 never
        // matters.
        int tag = U.d_2.Y(mask | 1);
        LandingScreenKt.SurfaceBlock(action, value, c, tag);
        return Unit.INSTANCE;
    }
}
