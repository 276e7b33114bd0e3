package app.admin.ui2;

/** Passes "new" (index 0) or "closed" (any other index) to the feedback detail view model. */
public final class FilterSelector implements i7.a_2 {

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
            return T6.A_2.a;
        }
        this.selector.addNote("closed");
        return T6.A_2.a;
    }
}
