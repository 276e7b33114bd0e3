/*
 * Captures a Function1, a Modifier.Companion and a SpaceViewModel for a later
 * SpacesComponents.TeamCard call, which is made when invoke receives a Composer as its first
 * argument.
 */
package app.spaces;

import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ActionDispatchG implements kotlin.jvm.functions.Function2 {
    public final int $r8$classId;
    public final Function1 f$0;
    public final Modifier.Companion f$1;
    public final SpaceViewModel f$2;

    /**
     * The int i is accepted but not stored; only i2 is kept, as $r8$classId.
     */
    public ActionDispatchG(Function1 function1, Modifier.Companion modifierCompanion, SpaceViewModel spaceViewModel, int i, int i2) {
        this.$r8$classId = i2;
        this.f$0 = function1;
        this.f$1 = modifierCompanion;
        this.f$2 = spaceViewModel;
    }

    @Override // functions.BatchUploader
    public final Object invoke(Object obj, Object obj2) {
        int flags = RecomposeScopeImplKt.updateChangedFlags(1);
        // case 0 and default are identical, so any id renders the same TeamCard, with flags built
        // from a bare 1.
        switch (this.$r8$classId) {
            case 0:
                SpacesComponents.TeamCard(this.f$0, this.f$1, this.f$2, (Composer) obj, flags);
                return Unit.INSTANCE;
            default:
                SpacesComponents.TeamCard(this.f$0, this.f$1, this.f$2, (Composer) obj, flags);
                return Unit.INSTANCE;
        }
    }
}
