package app.admin.ui2;

/** Refreshes the plans view model; index 0 passes true, any other index false. */
public final class ToggleAction2 implements i7.a_2 {

    public final PlansViewModel toggle;
    public final int index;

    public ToggleAction2(PlansViewModel toggle, int index) {
        this.index = index;
        this.toggle = toggle;
    }

    /**
     * Index 0 passes true; every other index passes false.
     */
    @Override public Object invoke() {
        if (this.index == 0) {
            this.toggle.refresh(true);
            return T6.A_2.a;
        }
        this.toggle.refresh(false);
        return T6.A_2.a;
    }
}
