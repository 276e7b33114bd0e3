package app.admin.ui2;

/** Refreshes the user view model; index 0 passes true, any other index false. */
public final class ToggleFlagAction implements i7.a_2 {

    public final UserViewModel flags;
    public final int index;

    public ToggleFlagAction(UserViewModel flags, int index) {
        this.index = index;
        this.flags = flags;
    }

    /**
     * Index 0 passes true; every other index passes false.
     */
    @Override public Object invoke() {
        if (this.index == 0) {
            this.flags.refresh(true);
            return T6.A_2.a;
        }
        this.flags.refresh(false);
        return T6.A_2.a;
    }
}
