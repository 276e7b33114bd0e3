/*
 * Delays a SpacesComponents.TeamMembers call with a stored Function1 and SpaceViewModel until a
 * Composer arrives as the first argument of invoke; the second argument is ignored.
 */
package app.spaces;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ActionDispatchF implements kotlin.jvm.functions.Function2 {
    public final int $r8$classId;
    public final Function1 f$0;
    public final SpaceViewModel f$1;

    public ActionDispatchF(Function1 function1, SpaceViewModel spaceViewModel, int i, int i2) {
        this.$r8$classId = i2;
        this.f$0 = function1;
        this.f$1 = spaceViewModel;
    }

    @Override // functions.BatchUploader
    public final Object invoke(Object obj, Object obj2) {
        int flags = RecomposeScopeImplKt.updateChangedFlags(1);
        // Both branches make the same call, so $r8$classId does not change the output, and the
        // flags always come from a bare 1.
        switch (this.$r8$classId) {
            case 0:
                SpacesComponents.TeamMembers(this.f$0, this.f$1, (Composer) obj, flags);
                return Unit.INSTANCE;
            default:
                SpacesComponents.TeamMembers(this.f$0, this.f$1, (Composer) obj, flags);
                return Unit.INSTANCE;
        }
    }
}
