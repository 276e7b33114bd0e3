/*
 * Wraps a later call to ButtonComponents.BillingContent as a two-argument function. The
 * constructor captures the UI state, billing DTO, view model and snackbar host along with change
 * flags. When invoked with a Composer and an Integer, it passes the captured values and recomputed
 * flags to BillingContent. The variant field only selects a switch branch, and every branch makes
 * the same call.
 */
package app.billing.ui;

import androidx.compose.material3.SnackbarHostState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import com.ralmeren.core.network.dto.BillingDto;

public final class BillingContentLambda implements Function2 {
    /**
     * Change flags taken from the original call; invoke sets bit 0 on them before each use.
     */
    public final int changedBits;
    public final int variant;
    /**
     * Holds the UiState passed as the first constructor argument, despite the field name.
     */
    public final UiState controller;
    public final BillingDto billing;
    /**
     * Holds the BillingViewModel passed in and forwarded as the third BillingContent argument.
     */
    public final BillingViewModel navigator;
    public final SnackbarHostState callbacks;

	public BillingContentLambda(UiState controller, BillingDto billingDto, BillingViewModel billingViewModel, SnackbarHostState callbacks, int changedBits, int variant) {
        this.variant = variant;
        this.controller = controller;
        this.billing = billingDto;
        this.navigator = billingViewModel;
        this.callbacks = callbacks;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = 1;
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // ORing in 1 sets the lowest bit before updateChangedFlags runs, so stored flags
                // of 4 become 5 and flags of 5 stay 5.
                int changedBits = this.changedBits | i;
                ButtonComponents.BillingContent(this.controller, this.billing, this.navigator, this.callbacks, composer, RecomposeScopeImplKt.updateChangedFlags(changedBits));
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                int changedBits2 = this.changedBits | i;
                ButtonComponents.BillingContent(this.controller, this.billing, this.navigator, this.callbacks, composer2, RecomposeScopeImplKt.updateChangedFlags(changedBits2));
                return Unit.INSTANCE;
            default:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).intValue();
                int changedBits3 = this.changedBits | i;
                ButtonComponents.BillingContent(this.controller, this.billing, this.navigator, this.callbacks, composer3, RecomposeScopeImplKt.updateChangedFlags(changedBits3));
                Unit result = Unit.INSTANCE;
                return result;
        }
    }
}
