/*
 * Action that, when invoked, calls l on the captured U.c0_2 target with the value fixed at
 * construction, then returns T6.A_2.a.
 */
package app.admin.ui2;

import app.billing.ui.BillingScreen;

/** Writes a fixed value into an int state holder. */
public final class SetIntAction implements i7.a_2 {

    public final int value;
    public final U.c0_2 target;
    public final int index;

    public SetIntAction(int value, U.c0_2 target, int index) {
        this.index = index;
        this.value = value;
        this.target = target;
    }

    @Override public Object invoke() {
        // Every index reaches the same target.l(value) call. The default branch also reads
        // BillingScreen.NONE into a local.
        switch (this.index) {
            case 0:
                this.target.l(this.value);
                return T6.A_2.a;
            default: {
                int noneValue = BillingScreen.NONE;
                this.target.l(this.value);
                return T6.A_2.a;
            }
        }
    }
}
