/*
 * Composable-content callback that redraws the selector row. It uses a captured item list,
 * selected index, selection handler, modifier and composable lambda, and passes the stored extra
 * value through unchanged.
 */
package app.billing.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ListScreenLambda implements Function2 {
  public final List items;
  public final int index;
  public final Function1 onSelect;
  public final Modifier state;
  public final ComposableLambda callbacks;
  public final int flags;
  public final int extra;

  public ListScreenLambda(
          List items,
          int index,
          Function1 onSelect,
          Modifier state,
          ComposableLambda callbacks,
          int flags,
          int extra) {
    this.items = items;
    this.index = index;
    this.onSelect = onSelect;
    this.state = state;
    this.callbacks = callbacks;
    this.flags = flags;
    this.extra = extra;
  }

  public final Object invoke(Object arg0, Object arg1) {
    Composer composer = (Composer) arg0;
    ((Integer) arg1).getClass();
    // Only flags gets bit 0 forced on and adjusted, so 0 becomes 1. The extra value goes to
    // SelectorRow as it is.
    int bitFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
    List items = this.items;
    ComposableLambda callbacks = this.callbacks;

    int extra = this.extra;
    // The callbacks field is handed over cast to Function2, the parameter type SelectorRow takes.
    BillingScreen.SelectorRow(items, index, onSelect, state, (Function2) callbacks, composer, bitFlags, extra);
    return Unit.INSTANCE;
  }
}
