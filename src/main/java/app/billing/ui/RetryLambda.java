/*
 * Composable-content callback that redraws the plan card list from captured items, an action and a
 * modifier. The mode 0 branch and the default branch make the same call.
 */
package app.billing.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RetryLambda implements Function2 {
  public final int mode;
  public final List items;
  public final Function0 action;
  public final Modifier state;

  public RetryLambda(List items,Function0 action,Modifier state,int flags, int mode) {


    this.mode = mode;
    this.items = items;
    this.action = action;
    this.state = state;
  }

  public final Object invoke(Object arg0, Object arg1) {
     switch (mode) {
        default: {
          Composer composer = (Composer) arg0;
          ((Integer) arg1).getClass();
          // The changed flags come from the constant 1, not from any caller value.
          int bitFlags = RecomposeScopeImplKt.updateChangedFlags(1);
          BillingScreen.PlanCardList(items,action,state, composer, bitFlags);
          return Unit.INSTANCE;
        }
         case 0: {
           Composer composer = (Composer) arg0;
           ((Integer) arg1).getClass();

           int i2 = RecomposeScopeImplKt.updateChangedFlags(1);

           BillingScreen.PlanCardList(items,action,state, composer, i2);
           return Unit.INSTANCE;
         }
      }
  }
}
