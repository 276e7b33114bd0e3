/*
 * Composable-content callback that redraws the usage chart from the insights, amount, currency,
 * click handler and modifier captured at construction.
 */
package app.billing.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.ralmeren.core.network.dto.InsightsDto;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class InsightsLambda implements Function2 {
  public final InsightsDto insights;
  public final long amount;
  public final String currency;
  public final Function1 onClick;
  public final Modifier state;
  public final int flags;

  public InsightsLambda(
          InsightsDto insights,
          long amount,
          String currency,
          Function1 onClick,
          Modifier state,
          int flags) {
    this.insights = insights;
    this.amount = amount;
    this.currency = currency;
    this.onClick = onClick;
    this.state = state;
    this.flags = flags;
  }

  public final Object invoke(Object arg0, Object arg1) {
    Composer composer = (Composer) arg0;
    ((Integer) arg1).getClass();
    // The stored flags get bit 0 set before updateChangedFlags. The Integer argument only goes
    // through a getClass null check.
    int i = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
    InsightsDto insights = this.insights;
    Function1 onClick = this.onClick;
    Modifier state = this.state;

    // UsageChart receives the modifier field named state as its fifth argument, followed by the
    // composer and the adjusted flags.
    BillingScreen.UsageChart(insights, amount, currency, onClick, state, composer, i);
    return Unit.INSTANCE;
  }
}
