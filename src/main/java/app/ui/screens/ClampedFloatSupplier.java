/*
 * Supplies a boxed float: kind 0 returns the stored value unchanged, while kind 1 and every other
 * kind clamp it into the range 0 to 1.
 */
package app.ui.screens;

import kotlin.jvm.functions.Function0;
import kotlin.ranges.RangesKt;

public final class ClampedFloatSupplier implements Function0<Object> {
    public final int kind;
    public final float value;

    public ClampedFloatSupplier(int i, float f) {
        this.kind = i;
        this.value = f;
    }

    @Override // ClickAction
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return Float.valueOf(this.value);
            case 1:
                // Clamping example: 1.4 gives 1.0 and -0.2 gives 0.0.
                return Float.valueOf(RangesKt.coerceIn(this.value, 0.0f, 1.0f));
            default:
                return Float.valueOf(RangesKt.coerceIn(this.value, 0.0f, 1.0f));
        }
    }
}
