/*
 * One-argument callback that writes the Boolean it receives into a SnapshotStateMap, replacing any
 * earlier value under the same key.
 */
package app.admin.ui2;

import androidx.compose.runtime.snapshots.SnapshotStateMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Kind 0 stores the "isVisible" flag, any other kind the "isActive" flag. */
public final class VisibilityFieldSetter implements Function1 {
    public final int kind;
    public final SnapshotStateMap state;

    public VisibilityFieldSetter(SnapshotStateMap snapshotStateMap, int i) {
        this.kind = i;
        this.state = snapshotStateMap;
    }

    @Override
    public final Object invoke(Object value) {
        int i = this.kind;
        // A non-Boolean argument throws ClassCastException here, and a null one passes the cast
        // but throws NullPointerException on the next line.
        Boolean v = (Boolean) value;
        v.booleanValue();
        switch (i) {
            case 0:
                this.state.put("isVisible", v);
                return Unit.INSTANCE;
            default:
                this.state.put("isActive", v);
                return Unit.INSTANCE;
        }
    }
}
