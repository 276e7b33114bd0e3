package app.spaces;

import ui.ModifierCompanion;

import kotlin.jvm.functions.Function1;

import base.Unit;

import runtime.Composer;

import runtime.ComposeSetter;

/**
 * Both cases call TeamCard with the same arguments, so $r8$classId has no effect, and the int i is
 * not kept.
 */
public final class ActionDispatchG implements functions.BatchUploader {
    public final int $r8$classId;
    public final Function1 f$0;
    public final ModifierCompanion f$1;
    public final SpaceViewModel f$2;

    public ActionDispatchG(Function1 function1, ModifierCompanion modifierCompanion, SpaceViewModel spaceViewModel, int i, int i2) {
        this.$r8$classId = i2;
        this.f$0 = function1;
        this.f$1 = modifierCompanion;
        this.f$2 = spaceViewModel;
    }

    @Override // functions.BatchUploader
    public final Object invoke(Object obj, Object obj2) {
        // Only the low flag bit is set; no flags from the caller are passed through.
        int flags = ComposeSetter.changedFlags(1);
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
