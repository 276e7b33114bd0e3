/*
 * Composable-content callback that redraws the usage meter from a captured slug, amount, timestamp
 * and enabled flag, using the composer it receives.
 */
package app.billing.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PaymentItemLambda implements Function2 {
  public final String slug;
  public final long amount;
  public final long timestamp;
  public final boolean enabled;
  public final int flags;
  public final int extra;

  public PaymentItemLambda(String slug, long amount, long timestamp, boolean enabled, int flags, int extra) {
    this.slug = slug;
    this.amount = amount;
    this.timestamp = timestamp;
    this.enabled = enabled;
    this.flags = flags;
    this.extra = extra;
  }

  public final Object invoke(Object arg0, Object arg1) {
    Composer composer = (Composer) arg0;
    ((Integer) arg1).getClass();
    // The flags value gets bit 0 set and is adjusted by the Compose runtime, while extra passes to
    // UsageMeter unchanged.
    int i2 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
    // UsageMeter receives the timestamp field as its third argument.
    long usedHours = this.timestamp;
    int i5 = this.extra;
    BillingScreen.UsageMeter(this.slug,this.amount, usedHours, enabled, composer, i2, i5);
    return Unit.INSTANCE;
  }
}
