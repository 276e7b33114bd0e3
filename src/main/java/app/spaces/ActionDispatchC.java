package app.spaces;

import functions.BatchUploader;

import ui.Modifier;

import base.Unit;

import runtime.Composer;

import runtime.ComposeSetter;

/**
 * Both cases render SpaceRow with the same arguments, so the id chosen at construction makes no
 * difference.
 */
public final class ActionDispatchC implements BatchUploader {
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
        // The flags are computed once, before the switch, because every branch uses the same
        // value.
        int flags = ComposeSetter.changedFlags(1);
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
