/*
 * Restart callback that re-runs AdminScreensKt.SettingsTextField with the map, two strings, two
 * booleans and the Modifier captured at construction, plus the composer it is handed. It keeps no
 * state beyond those captured values, and both invoke overloads end in the same single call.
 */
package app.admin.ui2;

import java.util.Map;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CouponFormContent implements Function2 {
    public final Map $plans;
    public final String $title;
    public final String $submitLabel;
    public final boolean $showsCouponField;
    public final boolean $isNew;
    public final Modifier $submitButtonLabel;
    public final int $$changed;
    public final int $$default;

    public CouponFormContent(Map map, String str, String str2, boolean z, boolean z2, Modifier modifier, int i, int i2) {
        this.$plans = map;
        this.$title = str;
        this.$submitLabel = str2;
        this.$showsCouponField = z;
        this.$isNew = z2;
        this.$submitButtonLabel = modifier;
        this.$$changed = i;
        this.$$default = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Unboxes the generic (composer, Integer) pair and delegates to the typed overload;
        // arguments of any other type throw ClassCastException.
        return invoke((ComposerImpl) obj, ((Integer) obj2).intValue());
    }

    public final Unit invoke(ComposerImpl composer, int i) {
        // ORs 1 into the captured flags before updateChangedFlags, so that bit is always set;
        // $$default is passed through unchanged as the last argument.
        int $changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        Map map = this.$plans;
        String str = this.$title;
        String str2 = this.$submitLabel;
        boolean compressedFlag = this.$showsCouponField;
        boolean zIsNew = this.$isNew;
        Modifier modifier = this.$submitButtonLabel;
        AdminScreensKt.SettingsTextField(map, str, str2, compressedFlag, zIsNew, modifier, composer, $changed, this.$$default);
        return Unit.INSTANCE;
    }
}
