/*
 * Returns the larger of its two int arguments as an IntBinaryOperator.
 */
package app.capture;

import java.util.function.IntBinaryOperator;

public final class MaxIntOperator implements IntBinaryOperator {
    @Override
    public final int applyAsInt(int a, int b) {
        return Math.max(a, b);
    }
}
