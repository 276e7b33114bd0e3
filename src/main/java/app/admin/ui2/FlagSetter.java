package app.admin.ui2;

/** Refreshes the analytics view model; index 0 passes true, any other index false. */
public final class FlagSetter implements kotlin.jvm.functions.Function0 {

    public final AdminAnalyticsViewModel flags;
    public final int index;

    public FlagSetter(AdminAnalyticsViewModel flags, int index) {
        this.index = index;
        this.flags = flags;
    }

    /**
     * Index 0 passes true; every other index passes false.
     */
    @Override public Object invoke() {
        if (this.index == 0) {
            this.flags.refresh(true);
            return kotlin.Unit.INSTANCE;
        }
        this.flags.refresh(false);
        return kotlin.Unit.INSTANCE;
    }
}
