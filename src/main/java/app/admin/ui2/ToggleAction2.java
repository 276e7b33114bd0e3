package app.admin.ui2;

/** Refreshes the plans view model; index 0 passes true, any other index false. */
public final class ToggleAction2 implements kotlin.jvm.functions.Function0 {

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
            return kotlin.Unit.INSTANCE;
        }
        this.toggle.refresh(false);
        return kotlin.Unit.INSTANCE;
    }
}
