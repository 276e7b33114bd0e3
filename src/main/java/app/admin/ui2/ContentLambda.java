/*
 * Composable content lambda that hands its captured list and state, with the composer taken from
 * the first argument, to AdminAnalyticsScreens.DailyTrendChart. The second argument is ignored.
 */
package app.admin.ui2;

import java.util.List;

/** Composable body that draws the daily trend chart. */
public final class ContentLambda implements i7.d_2 {

    public final List items;
    public final g0.q_2 state;
    public final int index;

    /**
     * The changed argument is accepted but not stored.
     */
    public ContentLambda(List items, g0.q_2 state, int changed, int index) {
        this.index = index;
        this.items = items;
        this.state = state;
    }

    @Override public Object invoke(Object p1, Object p2) {
        U.q_2 composer = (U.q_2) p1;
        // Both branches are identical and pass U.d_2.Y(49) as the final int, so index does not
        // change the call.
        if (this.index == 0) {
            int i = U.d_2.Y(49);
            AdminAnalyticsScreens.DailyTrendChart(this.items, this.state, composer, i);
            return T6.A_2.a;
        }
        int i2 = U.d_2.Y(49);
        AdminAnalyticsScreens.DailyTrendChart(this.items, this.state, composer, i2);
        return T6.A_2.a;
    }
}
