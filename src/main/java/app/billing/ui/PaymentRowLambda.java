/*
 * Composable-content callback that redraws one payment row item with its enabled flag, four action
 * callbacks and a modifier.
 */
package app.billing.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.payment.ui.PaymentScreensKt;

import com.ralmeren.core.network.dto.PaymentRowDto;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final  class PaymentRowLambda implements Function2 {
  public final PaymentRowDto row;
  public final boolean enabled;
  public final Function0 onPay;
  public final Function0 onCancel;
  public final Function0 onRetry;
  public final Function0 onDismiss;
  public final Modifier state;

  public PaymentRowLambda(PaymentRowDto row,boolean enabled,Function0 onPay,Function0 onCancel,Function0 onRetry,Function0 onDismiss,Modifier state,int flags) {
    this.row = row;
    this.enabled = enabled;
    this.onPay = onPay;
    this.onCancel = onCancel;
    this.onRetry = onRetry;
    this.onDismiss = onDismiss;
    this.state = state;

  }

  public final Object invoke(Object arg0, Object arg1) {
    Composer composer = (Composer) arg0;
    ((Integer) arg1).getClass();
    // The changed flags are computed from the fixed value 1, since the class keeps no flags of its
    // own.
    int i = RecomposeScopeImplKt.updateChangedFlags(1);
    PaymentRowDto row = this.row;
    Function0 onDismiss = this.onDismiss;

    Modifier state = this.state;
    // Callbacks go in the order pay, cancel, retry, dismiss, then the modifier. Swapping them
    // routes each action to the wrong parameter.
    PaymentScreensKt.paymentRowItem(row, enabled,onPay,onCancel,onRetry,onDismiss,state, composer, i);
    return Unit.INSTANCE;
  }
}
