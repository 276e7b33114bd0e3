/*
 * Zero-argument callback over a captured FeedbackUserDto that may itself be null. Both index
 * branches make the same checks and the same call, so index has no effect. The id is read fresh on
 * each invocation.
 */
package app.admin.ui2;

import com.ralmeren.core.network.dto.FeedbackUserDto;
import kotlin.jvm.functions.Function1;

/** Passes the user's id to the callback when both the user and the id are present. */
public final class UserIdCallback implements kotlin.jvm.functions.Function0 {

    public final FeedbackUserDto dto;
    public final Function1 callback;
    public final int index;

    public UserIdCallback(FeedbackUserDto dto, Function1 callback, int index) {
        this.index = index;
        this.dto = dto;
        this.callback = callback;
    }

    @Override public Object invoke() {
        if (this.index == 0) {
            FeedbackUserDto feedbackUserDto = this.dto;
            // A null dto or a null id skips the callback without any error; the caller receives
            // Unit in every case.
            if (feedbackUserDto != null) {
                String id = feedbackUserDto.getId();
                if (id != null) {
                    this.callback.invoke(id);
                }
            }
            return kotlin.Unit.INSTANCE;
        }
        // Mirrors the index 0 branch exactly, including both null checks.
        FeedbackUserDto feedbackUserDto2 = this.dto;
        if (feedbackUserDto2 != null) {
            String id2 = feedbackUserDto2.getId();
            if (id2 != null) {
                this.callback.invoke(id2);
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
