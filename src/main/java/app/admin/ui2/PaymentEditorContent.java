/*
 * Restart callback that re-runs PaymentApprovalsKt.paymentCard with a captured AdminPaymentDto, a
 * boolean, a one-argument callback, two zero-argument callbacks and a Modifier. The generic invoke
 * unboxes the composer and Integer and hands them to the typed overload, which makes the single
 * call.
 */
package app.admin.ui2;

import com.ralmeren.core.network.dto.AdminPaymentDto;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PaymentEditorContent implements Function2 {
    public final AdminPaymentDto $target;
    public final boolean $isNew;
    public final Function1 $onDecide;
    public final Function0 $onBack;
    public final Function0 $onEdit;
    public final Modifier $restartTimer;

    public PaymentEditorContent(AdminPaymentDto adminPaymentDto, boolean z, Function1 function1, Function0 function0, Function0 function02, Modifier modifier, int i) {
        this.$target = adminPaymentDto;
        this.$isNew = z;
        this.$onDecide = function1;
        this.$onBack = function0;
        this.$onEdit = function02;
        this.$restartTimer = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return invoke((ComposerImpl) obj, ((Integer) obj2).intValue());
    }

    public final Unit invoke(ComposerImpl composer, int i) {
        // updateChangedFlags is applied to the constant 1, and its result is the only flags value
        // paymentCard receives.
        int $changed = RecomposeScopeImplKt.updateChangedFlags(1);
        AdminPaymentDto adminPaymentDto = this.$target;
        boolean zIsNew = this.$isNew;
        Function1 function1 = this.$onDecide;
        Function0 onBack = this.$onBack;
        Function0 onEdit = this.$onEdit;
        Modifier modifier = this.$restartTimer;
        // $restartTimer is the Modifier and goes in the modifier slot; $onBack and $onEdit keep
        // this order as the two zero-argument callbacks.
        PaymentApprovalsKt.paymentCard(adminPaymentDto, zIsNew, function1, onBack, onEdit, modifier, composer, $changed);
        return Unit.INSTANCE;
    }
}
