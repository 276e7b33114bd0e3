/*
 * Defers one of two text composables, BillingScreen.WindowProgress or KeyIconCache.LabeledText,
 * until invoke() is called with a q_2 and an Integer. Both strings go to the chosen call in the
 * order they were stored. Kind 0 selects LabeledText; every other value renders WindowProgress.
 */
package app.admin.ui;

import T6.A_2;

import U.q_2;
import U.d_2;
import app.meetings.KeyIconCache;
import app.billing.ui.BillingScreen;

public final class TextActionLambda implements i7.d_2 {
    public final int kind;
    public final String first;
    public final String second;

    /**
     * The first int is not stored in any field, so only the second int decides the branch.
     */
    public TextActionLambda(int unused, int kind, String first, String second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object obj0, Object obj1) {
        switch (kind) {
            // Cases 1 and 2 and the default make the same call; each passes d_2.Y(1) rather than
            // anything derived from a field.
            case 1: {
                q_2 composer = (q_2) obj0;
                ((Integer) obj1).intValue();
                int i = d_2.Y(1);
                BillingScreen.WindowProgress(first, second, composer, i);
                return A_2.a;
            }
            case 0: {
                q_2 composer = (q_2) obj0;
                ((Integer) obj1).intValue();
                int i2 = d_2.Y(1);
                String text = this.second;
                KeyIconCache.LabeledText(first, text, composer, i2);
                return A_2.a;
            }
            case 2: {
                q_2 composer = (q_2) obj0;
                ((Integer) obj1).intValue();
                int i3 = d_2.Y(1);
                BillingScreen.WindowProgress(first, second, composer, i3);
                return A_2.a;
            }
            default: {
                q_2 composer = (q_2) obj0;
                ((Integer) obj1).intValue();
                int i4 = d_2.Y(1);
                BillingScreen.WindowProgress(first, second, composer, i4);
            }
        }
        return A_2.a;
    }
}
