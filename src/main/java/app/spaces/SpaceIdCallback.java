/*
 * Turns a one-argument callback and a SpaceDto into an action with no arguments: when it runs, it
 * passes the space's id to the callback and returns Unit.
 */
package app.spaces;

import com.ralmeren.core.network.dto.SpaceDto;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class SpaceIdCallback implements kotlin.jvm.functions.Function0<Unit> {
    public final int $r8$classId;
    public final Function1 f$0;
    public final SpaceDto f$1;

    public SpaceIdCallback(Function1 function1, SpaceDto spaceDto, int i) {
        this.$r8$classId = i;
        this.f$0 = function1;
        this.f$1 = spaceDto;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        // Both branches do the same thing, so $r8$classId has no effect on what reaches the
        // callback.
        switch (this.$r8$classId) {
            case 0:
                this.f$0.invoke(this.f$1.getId());
                return Unit.INSTANCE;
            default:
                this.f$0.invoke(this.f$1.getId());
                return Unit.INSTANCE;
        }
    }
}
