/*
 * Restart lambda that re-runs SurfaceBlock with the captured action and long value when its
 * recompose scope is invalidated.
 */
package app.ui;

import kotlin.Unit;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/** Restart lambda for {@code LandingScreenKt.SurfaceBlock}. */
public final class ActionRunner implements Function2 {
    public final Function0 action;
    public final long value;
    public final int mask;

    public ActionRunner(Function0 action, long value, int mask) {
        this.action = action;
        this.value = value;
        this.mask = mask;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer c = (Composer) composer;
        ((Integer) changed).intValue();
        // The stored mask has bit 0 forced on before updateChangedFlags, so a mask of 4 becomes 5.
        // Unlike the other restart lambdas, this one carries the captured mask through.
        int tag = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(mask | 1);
        LandingScreenKt.SurfaceBlock(action, value, c, tag);
        return Unit.INSTANCE;
    }
}
