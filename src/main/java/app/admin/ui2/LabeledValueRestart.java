/*
 * Restart callback that re-runs one of two composables with the same captured label, second
 * string, boolean and $state, choosing between them by kind. Both branches share the flag
 * handling, so adding a kind means adding only another switch case.
 */
package app.admin.ui2;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.ui.components.ButtonComponents;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Restarts either a labeled value (kind 0) or a text button (any other kind). */
public final class LabeledValueRestart implements Function2 {
    public final int kind;
    public final String $label;
    public final String $rank;
    public final boolean $hideAvatarWhenNull;
    public final int $$changed;
    public final int $state;

    /**
     * Argument order differs from field order: i is stored as $$changed, i2 as $state and i3 as
     * kind.
     */
    public LabeledValueRestart(int i, int i2, int i3, String str, String str2, boolean z) {
        this.kind = i3;
        this.$label = str;
        this.$rank = str2;
        this.$hideAvatarWhenNull = z;
        this.$$changed = i;
        this.$state = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return invoke((ComposerImpl) obj, ((Integer) obj2).intValue());
    }

    public final Unit invoke(ComposerImpl composer, int i) {
        // ORs 1 into the captured flags before updateChangedFlags; the result and $state are
        // passed last in both branches.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        switch (this.kind) {
            case 0:
                String label = this.$label;
                String value = this.$rank;
                boolean z = this.$hideAvatarWhenNull;
                // $rank fills the value slot here and the icon-name slot in the default branch.
                ChatItem.labeledValue(label, value, z, composer, changed, this.$state);
                break;
            default:
                String label2 = this.$label;
                String iconName = this.$rank;
                boolean z2 = this.$hideAvatarWhenNull;
                ButtonComponents.textButton(label2, iconName, z2, composer, changed, this.$state);
                break;
        }
        return Unit.INSTANCE;
    }
}
