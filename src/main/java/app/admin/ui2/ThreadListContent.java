/*
 * Composable content lambda that passes its captured item list, tag list and title, with the
 * composer from the first argument, to AdminAnalyticsScreens.MultiSeriesTrendChart. The second
 * argument is ignored.
 */
package app.admin.ui2;

import java.util.List;

/** Composable body that draws the multi-series trend chart. */
public final class ThreadListContent implements i7.d_2 {

    public final List items;
    public final List tags;
    public final String title;
    public final int index;

    /**
     * The changed argument is accepted but not kept.
     */
    public ThreadListContent(List items, List tags, String title, int changed, int index) {
        this.index = index;
        this.items = items;
        this.tags = tags;
        this.title = title;
    }

    @Override public Object invoke(Object p1, Object p2) {
        U.q_2 composer = (U.q_2) p1;
        // Both branches make the same call with U.d_2.Y(1), so index does not change what is
        // drawn.
        if (this.index == 0) {
            int i = U.d_2.Y(1);
            AdminAnalyticsScreens.MultiSeriesTrendChart(this.items, this.tags, this.title, composer, i);
            return T6.A_2.a;
        }
        int i2 = U.d_2.Y(1);
        AdminAnalyticsScreens.MultiSeriesTrendChart(this.items, this.tags, this.title, composer, i2);
        return T6.A_2.a;
    }
}
