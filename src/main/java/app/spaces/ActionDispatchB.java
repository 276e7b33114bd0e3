package app.spaces;

import ui.Modifier;

import functions.BatchUploader;

import functions.ClickAction;

import kotlin.jvm.functions.Function1;

import base.Unit;

import runtime.Composer;

import runtime.ComposeSetter;

/**
 * Both branches of invoke make the same TeamSection call, so $r8$classId does not change behaviour
 * here.
 */
public final class ActionDispatchB implements BatchUploader {
    public final int $r8$classId;
    public final SpaceViewModel $store;
    public final ClickAction f$1;
    public final ClickAction f$2;
    public final Modifier f$3;
    public final Function1 f$4;

    // The first argument is accepted but not stored.
    public ActionDispatchB(int i, int i2, SpaceViewModel spaceViewModel, Modifier modifier, ClickAction clickAction, ClickAction clickAction2, Function1 function1) {
        // The first int is dropped, so every call passes changedFlags(1) no matter what the caller
        // supplied.
        this.$r8$classId = i2;
        this.f$1 = clickAction;
        this.f$2 = clickAction2;
        this.f$3 = modifier;
        this.f$4 = function1;
        this.$store = spaceViewModel;
    }

    @Override // functions.BatchUploader
    public final Object invoke(Object obj, Object obj2) {
        int flags = ComposeSetter.changedFlags(1);
        switch (this.$r8$classId) {
            case 0:
                // The argument order differs from the field order: the modifier (f$3) comes before
                // the two click actions and the Function1.
                SpacesComponents.TeamSection(flags, this.$store, (Composer) obj, this.f$3, this.f$1, this.f$2, this.f$4);
                return Unit.INSTANCE;
            default:
                SpacesComponents.TeamSection(flags, this.$store, (Composer) obj, this.f$3, this.f$1, this.f$2, this.f$4);
                return Unit.INSTANCE;
        }
    }
}
