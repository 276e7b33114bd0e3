/*
 * Composable-content callback that takes a Composer and an Integer. Kind 0 draws the payment
 * details card and every other kind draws the action buttons, both from the same captured state
 * and view model.
 */
package app.billing.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.payment.ui.PaymentScreensKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ContentLambda2 implements Function2 {

  public final int kind;
  public final UiState state;
  public final BillingViewModel repository;
  public final int flags;

  public ContentLambda2(UiState state, BillingViewModel repository, int flags, int kind) {

    this.kind = kind;
    this.state = state;
    this.repository = repository;
    this.flags = flags;
  }

  public final Object invoke(Object arg0, Object arg1) {

    switch (kind) {
         case 0: {
           Composer composer = (Composer) arg0;
           ((Integer) arg1).getClass();

           // Bit 0 is forced on in the stored flags before the Compose runtime adjusts them. For
           // example, flags 4 becomes 5. The Integer argument is only null-checked by getClass and
           // is otherwise ignored.
           int i = RecomposeScopeImplKt.updateChangedFlags(flags | 1);

           PaymentScreensKt.paymentDetailsCard(state,repository, composer, i);
           return Unit.INSTANCE;
         }
         default: {
           Composer composer = (Composer) arg0;
           ((Integer) arg1).getClass();
           int i = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
           ButtonComponents.actionButtons(state,repository, composer, i);
           return Unit.INSTANCE;
         }
        }
  }
}
