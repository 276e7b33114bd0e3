/*
 * Zero-argument callback that calls refresh on a UsersViewModel with a boolean chosen by kind.
 */
package app.admin.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MultiFlagAction implements Function0<Unit> {
    /**
     * A value of 0 gives refresh(true); 1 and every other value give refresh(false), so case 1 and
     * the default act alike.
     */
    public final int kind;
    public final UsersViewModel target;

    public MultiFlagAction(UsersViewModel usersViewModel, int i) {
        this.kind = i;
        this.target = usersViewModel;
    }

    @Override
    public final Unit invoke() {
        switch (this.kind) {
            case 0:
                this.target.refresh(true);
                return Unit.INSTANCE;
            case 1:
                this.target.refresh(false);
                return Unit.INSTANCE;
            default:
                this.target.refresh(false);
                return Unit.INSTANCE;
        }
    }
}
