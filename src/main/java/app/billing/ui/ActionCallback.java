/*
 * Zero-argument callback that resets one piece of billing view-model state, chosen by kind, and
 * always returns Unit.
 */
package app.billing.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionCallback implements Function0 {
  public final int kind;
  public final BillingViewModel repository;

  public ActionCallback(BillingViewModel repository, int kind) {
    this.kind = kind;
    this.repository = repository;
  }

  public final Object invoke() {
    switch (kind) {
      case 2:
        repository.setSelection(null);
        return Unit.INSTANCE;
      case 1:
        repository.setPaymentDetail(null);
        return Unit.INSTANCE;
      case 0:
        repository.selectPaymentRow(null);
        return Unit.INSTANCE;
      // Kind 3 and any value outside 0 to 2 land here and reload billing, passing true.
      case 3:
      default:
        repository.loadBilling(true);
        return Unit.INSTANCE;
    }
  }
}
