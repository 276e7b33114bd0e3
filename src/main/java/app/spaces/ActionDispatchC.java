/*
 * Holds a Modifier and a SpaceViewModel and renders SpacesComponents.SpaceRow with them when
 * invoked with a Composer as the first argument; the second argument is ignored.
 */
package app.spaces;

import kotlin.jvm.functions.Function2;

import androidx.compose.ui.Modifier;

import kotlin.Unit;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ActionDispatchC implements Function2 {
    public final int $r8$classId;
    public final Modifier f$0;
    public final SpaceViewModel f$1;

    public ActionDispatchC(Modifier modifier, SpaceViewModel spaceViewModel, int i, int i2) {
        this.$r8$classId = i2;
        this.f$0 = modifier;
        this.f$1 = spaceViewModel;
    }

    @Override // functions.BatchUploader
    public final Object invoke(Object obj, Object obj2) {
        int flags = RecomposeScopeImplKt.updateChangedFlags(1);
        // case 0 and default are identical, so any $r8$classId value leads to the same SpaceRow
        // call, with flags built from a bare 1.
        switch (this.$r8$classId) {
            case 0:
                SpacesComponents.SpaceRow(this.f$0, this.f$1, (Composer) obj, flags);
                return Unit.INSTANCE;
            default:
                SpacesComponents.SpaceRow(this.f$0, this.f$1, (Composer) obj, flags);
                return Unit.INSTANCE;
        }
    }
}
