package app.admin.ui2;

/** Passes "new" (index 0) or "closed" (any other index) to the feedback detail view model. */
public final class FilterSelector implements kotlin.jvm.functions.Function0 {

    public final FeedbackDetailViewModel selector;
    public final int index;

    public FilterSelector(FeedbackDetailViewModel selector, int index) {
        this.index = index;
        this.selector = selector;
    }

    /**
     * The string is passed as a note text, not as a status filter; index 0 gives "new" and any
     * other index "closed".
     */
    @Override public Object invoke() {
        if (this.index == 0) {
            this.selector.addNote("new");
            return kotlin.Unit.INSTANCE;
        }
        this.selector.addNote("closed");
        return kotlin.Unit.INSTANCE;
    }
}
