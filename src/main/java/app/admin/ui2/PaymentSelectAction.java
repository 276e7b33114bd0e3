/*
 * Zero-argument callback that stores its captured AdminPaymentDto into a MutableState, making that
 * payment the current selection.
 */
package app.admin.ui2;

import com.ralmeren.core.network.dto.AdminPaymentDto;

import java.util.List;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PaymentSelectAction implements Function0 {
    public final int kind;
    public final AdminPaymentDto payment;
    public final MutableState selected;

    public PaymentSelectAction(AdminPaymentDto adminPaymentDto, MutableState mutableState, int i) {
        this.kind = i;
        this.payment = adminPaymentDto;
        this.selected = mutableState;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        AdminPaymentDto adminPaymentDtoPayment = this.payment;
        MutableState mutableStateSelected = this.selected;
        // Both branches write the same payment to the same state, so kind 0 and any other kind
        // give the same result.
        switch (this.kind) {
            case 0:
                List list = PaymentApprovalsKt.statusFilters;
                // Writing the MutableState makes its readers recompose with this payment;
                // selecting the same payment again simply stores it again.
                mutableStateSelected.setValue(adminPaymentDtoPayment);
                return unit;
            default:
                List list2 = PaymentApprovalsKt.statusFilters;
                mutableStateSelected.setValue(adminPaymentDtoPayment);
                return unit;
        }
    }
}
