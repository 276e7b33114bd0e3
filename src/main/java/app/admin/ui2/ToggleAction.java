/*
 * Zero-argument callback bound to a UserDetailViewModel that makes one setLoading call per
 * invocation and returns Unit.
 */
package app.admin.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Kind 0 turns the loading flag on, any other kind turns it off. */
public final class ToggleAction implements Function0 {
    /**
     * Set once in the constructor; the switch compares it only with 0, so 1 and -1 behave the
     * same.
     */
    public final int kind;
    public final UserDetailViewModel target;

    public ToggleAction(UserDetailViewModel userDetailViewModel, int i) {
        this.kind = i;
        this.target = userDetailViewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.target.setLoading(true);
                return Unit.INSTANCE;
            default:
                this.target.setLoading(false);
                return Unit.INSTANCE;
        }
    }
}
