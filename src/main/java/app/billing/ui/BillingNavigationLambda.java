/*
 * Holds the nine arguments of a ButtonComponents.BillingNavigation call and replays them when
 * invoked with a Composer. The navigation content is composed again with the same UI state,
 * billing and entitlements DTOs, view model, snackbar host, index, selection callback and action.
 */
package app.billing.ui;

import androidx.compose.material3.SnackbarHostState;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import com.ralmeren.core.network.dto.BillingDto;
import com.ralmeren.core.network.dto.EntitlementsDto;
import kotlin.jvm.functions.Function1;

public final class BillingNavigationLambda implements Function2 {
    public final BillingDto billing;
    public final BillingViewModel navigator;
    public final UiState controller;
	public final EntitlementsDto entitlements;
    public final Function1 onSelect;
    public final int index;
    public final SnackbarHostState callbacks;

	public final Function0 action;
	public final int changedBits;

	/**
	 * Arguments are stored exactly as given, with no null checks; invoke forwards them in
	 * constructor order and appends the Composer and flags.
	 */
	public BillingNavigationLambda(UiState controller, BillingDto billingDto, EntitlementsDto entitlements, BillingViewModel billingViewModel, SnackbarHostState callbacks, int index, Function1 function1, Function0 action, int changedBits) {
        this.controller = controller;
        this.billing = billingDto;
        this.entitlements = entitlements;
        this.navigator = billingViewModel;
        this.callbacks = callbacks;
        this.index = index;
        this.onSelect = function1;
        this.action = action;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = 1;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Bit 0 is set on the stored flags, so 0 becomes 1, and the result goes through
        // updateChangedFlags before BillingNavigation receives it.
        int changedBits = this.changedBits | i;
        ButtonComponents.BillingNavigation(this.controller, this.billing, this.entitlements, this.navigator, this.callbacks, this.index, this.onSelect, this.action, composer, RecomposeScopeImplKt.updateChangedFlags(changedBits));
        return Unit.INSTANCE;
    }
}
