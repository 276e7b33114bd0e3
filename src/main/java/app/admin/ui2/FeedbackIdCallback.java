/*
 * Zero-argument callback that reads the id from its captured FeedbackThreadDto and passes it to
 * the captured one-argument function, then returns Kotlin's Unit.
 */
package app.admin.ui2;

import com.ralmeren.core.network.dto.FeedbackThreadDto;
import kotlin.jvm.functions.Function1;

/** Passes the thread's id to the callback. */
public final class FeedbackIdCallback implements kotlin.jvm.functions.Function0 {

    public final Function1 callback;
    public final FeedbackThreadDto dto;
    public final int index;

    public FeedbackIdCallback(Function1 callback, FeedbackThreadDto dto, int index) {
        this.index = index;
        this.callback = callback;
        this.dto = dto;
    }

    @Override public Object invoke() {
        // Both branches are identical, so index has no effect. The id is read at each invocation
        // rather than at construction, and is passed on exactly as returned.
        if (this.index == 0) {
            String id = this.dto.getId();
            this.callback.invoke(id);
            return kotlin.Unit.INSTANCE;
        }
        String id2 = this.dto.getId();
        this.callback.invoke(id2);
        return kotlin.Unit.INSTANCE;
    }
}
