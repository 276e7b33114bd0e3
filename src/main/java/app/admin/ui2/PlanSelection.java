/*
 * Zero-argument callback that writes its fixed boolean into a MutableState, so instances built
 * with true and false set the state to those values.
 */
package app.admin.ui2;

import java.util.List;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PlanSelection implements Function0 {
    public final boolean value;
    public final MutableState state;

    public PlanSelection(MutableState mutableState, boolean z) {
        this.value = z;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        List list = AdminScreensKt.featureLabels;
        // The value is boxed with Boolean.valueOf; repeated calls rewrite the same value.
        this.state.setValue(Boolean.valueOf(this.value));
        return Unit.INSTANCE;
    }
}
