/*
 * Composable content lambda that passes its captured amount and style, with the composer from the
 * first argument, to AdminAnalyticsScreens.FormattedValueText.
 */
package app.admin.ui2;

/** Composable body that draws a formatted numeric value. */
public final class DoubleContentLambda implements i7.d_2 {

    public final double amount;
    public final O0.I_2 state;

    /**
     * The changed argument is dropped.
     */
    public DoubleContentLambda(double amount, O0.I_2 style, int changed) {
        this.amount = amount;
        this.state = style;
    }

    @Override public Object invoke(Object p1, Object p2) {
        U.q_2 composer = (U.q_2) p1;
        // U.d_2.Y(1) fills the final int parameter.
        int i = U.d_2.Y(1);
        AdminAnalyticsScreens.FormattedValueText(this.amount, this.state, composer, i);
        return T6.A_2.a;
    }
}
