/*
 * Composable body that draws a small action button whose click handler is a remembered
 * DispatchLambda built from the option map, the selected list, the change callback and a
 * SnapshotStateMap. The handler is rebuilt only when a check over its inputs reports a change, so
 * repeat compositions reuse one instance. $isDanger picks the button's look, and $enabled is
 * passed straight through.
 */
package app.admin.ui2;

import java.util.List;
import java.util.Map;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.snapshots.SnapshotStateMap;

import buttons.ButtonComponents;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import styles.ButtonSize;
import styles.ButtonVariant;

import app.ui.screens.DispatchLambda;

public final class SelectionField implements Function2 {
    public final String $label;
    public final Map $options;
    public final List $selected;
    public final Function1 $onChange;
    public final boolean $isDanger;
    public final boolean $enabled;
    public final SnapshotStateMap $values;

    public SelectionField(String str, Map map, List list, Function1 function1, boolean z, boolean z2, SnapshotStateMap snapshotStateMap) {
        this.$label = str;
        this.$options = map;
        this.$selected = list;
        this.$onChange = function1;
        this.$isDanger = z;
        this.$enabled = z2;
        this.$values = snapshotStateMap;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return invoke((ComposerImpl) obj, ((Number) obj2).intValue());
    }

    public final Unit invoke(ComposerImpl composer, int i) {
        // When the low two bits of i equal 2 and the composer reports it is skipping, the body is
        // not run and the earlier output stays.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            composer.W(-1018111010);
            // The non-short-circuit | makes all three checks run on every pass, even after one of
            // them is already true.
            boolean changed = composer.i(this.$options) | composer.i(this.$selected) | composer.g(this.$onChange);
            Object remembered = composer.rememberedValue();
            // Rebuild the click handler only when its inputs changed.
            if (changed || remembered == U.m_2.a) {
                // Built with kind 3 and stored via updateRememberedValue, so the next pass reads
                // the same instance back from rememberedValue.
                DispatchLambda dispatchLambda = new DispatchLambda(this.$onChange, this.$options, this.$selected, this.$values, 3);
                composer.updateRememberedValue(dispatchLambda);
                remembered = dispatchLambda;
            }
            Function0 onClick = (Function0) remembered;
            composer.q(false);
            // Danger when $isDanger is true, Primary otherwise.
            ButtonVariant variant = this.$isDanger ? ButtonVariant.Danger : ButtonVariant.Primary;
            // The size is always Small, and the null slots and trailing numbers are the same
            // constants on every call.
            ButtonComponents.actionButton(this.$label, onClick, null, variant, ButtonSize.Small, null, this.$enabled, false, composer, 24576, 164);
        }
        return Unit.INSTANCE;
    }
}
