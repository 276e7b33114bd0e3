/*
 * Stores a view model, a modifier, two click actions and a Function1 for a later call to
 * SpacesComponents.TeamSection, which runs once a Composer is supplied as the first argument of
 * invoke.
 */
package app.spaces;

import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ActionDispatchB implements Function2 {
    public final int $r8$classId;
    public final SpaceViewModel $store;
    public final Function0 f$1;
    public final Function0 f$2;
    public final Modifier f$3;
    public final Function1 f$4;

    // The first argument is accepted but not stored.
    public ActionDispatchB(int i, int i2, SpaceViewModel spaceViewModel, Modifier modifier, Function0 clickAction, Function0 clickAction2, Function1 function1) {
        this.$r8$classId = i2;
        this.f$1 = clickAction;
        this.f$2 = clickAction2;
        this.f$3 = modifier;
        this.f$4 = function1;
        this.$store = spaceViewModel;
    }

    @Override // functions.BatchUploader
    public final Object invoke(Object obj, Object obj2) {
        // The flags are built from a bare 1 on every call, and no stored flag value goes into
        // them.
        int flags = RecomposeScopeImplKt.updateChangedFlags(1);
        // Both branches make the same call with the same fields, so TeamSection is rendered the
        // same way whatever $r8$classId holds.
        switch (this.$r8$classId) {
            case 0:
                SpacesComponents.TeamSection(this.f$4, this.f$1, this.f$2, this.f$3, this.$store, (Composer) obj, flags);
                return Unit.INSTANCE;
            default:
                SpacesComponents.TeamSection(this.f$4, this.f$1, this.f$2, this.f$3, this.$store, (Composer) obj, flags);
                return Unit.INSTANCE;
        }
    }
}
