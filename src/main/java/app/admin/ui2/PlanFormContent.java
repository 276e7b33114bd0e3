/*
 * Restart callback that re-runs AdminScreensKt.PlanEditorDialog with a captured AdminPlanDto, two
 * booleans, and back and save callbacks, plus the composer it receives.
 */
package app.admin.ui2;

import com.ralmeren.core.network.dto.AdminPlanDto;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PlanFormContent implements Function2 {
    public final AdminPlanDto $target;
    public final boolean $isNew;
    public final boolean $visible;
    public final Function0 $onBack;
    public final Function1 $onSave;
    public final int $$changed;

    public PlanFormContent(AdminPlanDto adminPlanDto, boolean z, boolean z2, Function0 function0, Function1 function1, int i) {
        this.$target = adminPlanDto;
        this.$isNew = z;
        this.$visible = z2;
        this.$onBack = function0;
        this.$onSave = function1;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The generic form casts its two arguments to ComposerImpl and Integer; arguments of any
        // other type throw ClassCastException.
        return invoke((ComposerImpl) obj, ((Integer) obj2).intValue());
    }

    public final Unit invoke(ComposerImpl composer, int i) {
        // ORs 1 into $$changed before updateChangedFlags, so that bit is set whatever the captured
        // flags held; the result becomes the dialog's last argument.
        int $changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        AdminPlanDto adminPlanDto = this.$target;
        boolean zIsNew = this.$isNew;
        boolean zVisible = this.$visible;
        Function0 function0 = this.$onBack;
        Function1 function1 = this.$onSave;
        // Arguments go in field order: $target, $isNew, $visible, $onBack, $onSave.
        AdminScreensKt.PlanEditorDialog(adminPlanDto, zIsNew, zVisible, function0, function1, composer, $changed);
        return Unit.INSTANCE;
    }
}
