/*
 * Packs the arguments for one of four composables into a two-argument function that renders it
 * once it is given a Composer. Each constructor sets $r8$classId, and invoke switches on it: 0
 * draws SpacesComponents.SpaceChip, 1 ScreensKt.ActionButton, 2 AdminScreensKt.LabeledSwitch, and
 * any other value LabeledRow.show. The fields f$0 to f$3 hold different types in each branch.
 */
package app.spaces;

import com.ralmeren.core.network.dto.SpaceDto;

import rows.LabeledRow;

import app.admin.ui2.AdminScreensKt;

import app.ui.screens2.ScreensKt;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.functions.Function0;

import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function1;

import kotlin.Function;

import kotlin.Unit;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ActionDispatchA implements Function2 {
    public final int $r8$classId;
    public final boolean f$0;
    public final Object f$1;
    public final Object f$2;
    public final int f$3;

    /**
     * The caller picks the branch through i2, so obj and callback must fit that branch's casts: a
     * SpaceDto and a Function0 for 0, or a String and a Function1 for 2.
     */
    public ActionDispatchA(Object obj, boolean z, Function callback, int i, int i2) {
        this.$r8$classId = i2;
        this.f$2 = obj;
        this.f$0 = z;
        this.f$1 = callback;
        this.f$3 = i;
    }

    public ActionDispatchA(int i, Modifier modifier, Function0 clickAction, boolean z) {
        this.$r8$classId = 1;
        this.f$1 = clickAction;
        this.f$2 = modifier;
        this.f$0 = z;
        this.f$3 = i;
    }

    // The fourth argument is accepted but not stored.
    public ActionDispatchA(String str, String str2, boolean z, int i, int i2) {
        this.$r8$classId = 3;
        this.f$2 = str;
        this.f$1 = str2;
        this.f$0 = z;
        this.f$3 = i2;
    }

    @Override // functions.BatchUploader
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$r8$classId) {
            case 0:
                SpacesComponents.SpaceChip((SpaceDto) this.f$2, this.f$0, (Function0) this.f$1, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.f$3 | 1));
                return Unit.INSTANCE;
            case 1:
                ScreensKt.ActionButton((Modifier) this.f$2, (Function0) this.f$1, this.f$0, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.f$3 | 1));
                return Unit.INSTANCE;
            case 2:
                AdminScreensKt.LabeledSwitch((String) this.f$2, this.f$0, (Function1) this.f$1, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.f$3 | 1));
                return Unit.INSTANCE;
            default:
                String str = (String) this.f$2;
                String str2 = (String) this.f$1;
                boolean z = this.f$0;
                // This branch builds the flags from a bare 1 and passes f$3 on its own as the last
                // argument.
                LabeledRow.show(str, str2, z, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(1), this.f$3);
                return Unit.INSTANCE;
        }
    }
}
