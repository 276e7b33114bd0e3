/*
 * Zero-argument callback bound to an AuditViewModel that passes a fixed boolean to setLoading and
 * returns Unit.
 */
package app.admin.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DisabledSetterAction implements Function0 {
    /**
     * Set once in the constructor; 0 selects true, and every other value, negative ones included,
     * selects false.
     */
    public final int kind;
    public final AuditViewModel target;

    public DisabledSetterAction(AuditViewModel auditViewModel, int i) {
        this.kind = i;
        this.target = auditViewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.target.setLoading(true);
                return Unit.INSTANCE;
            default:
                this.target.setLoading(false);
                return Unit.INSTANCE;
        }
    }
}
