/*
 * No-argument callback whose behaviour depends on kind. Kinds 0 to 2 compute a Boolean or Float
 * from the target. Kind 3 and any other value act on the target and return Unit. The target must
 * be of the type its kind casts it to.
 */
package app.ui;

import T6.Unit;

import U.MutableIntState;

import A.G_2;

import app.home.ProgressState;

import i7.a_2;

import app.update.UpdateViewModel;

import u.A0_2;

import y4.SearchState;

public final class StateSupplier implements a_2 {
    public final int kind;
    public final Object target;

    public StateSupplier(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                A0_2 is = (A0_2) target;
                // True only when the int read from the target is strictly above 900.
                return is.a.k() > 900;
            }
            case 1: {
                G_2 st = (G_2) target;
                return ((MutableIntState) st.d.b).k() == 0;
            }
            case 2: { // remaining fraction, kept within 0..1
                ProgressState s = (ProgressState) target;
                // The cast applies to current before the division, so the quotient is fractional.
                // For example, current 30 and total 120 give 1 - 0.25 = 0.75.
                return e7.a_2.o(1.0f - (float) s.current / s.total, 0.0f, 1.0f);
            }
            case 3: {
                ((SearchState) target).setQuery("");
                return Unit.INSTANCE;
            }
            // Any kind other than 0 to 3 lands here, negatives included.
            default: {
                ((UpdateViewModel) target).manager.c(true);
                return Unit.INSTANCE;
            }
        }
    }
}
