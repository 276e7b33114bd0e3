/*
 * Zero-argument adapter that runs the wrapped action and returns Unit, discarding whatever the
 * action itself returned. Every kind branch makes that same call, so kind does not change the
 * behaviour.
 */
package app.speakers;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class InvokeWrapper implements Function0 {
    public final int kind;
    public final Function0 action;

    public InvokeWrapper(int i, Function0 action) {
        this.kind = i;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.action.invoke();
                return Unit.INSTANCE;
            case 1:
                this.action.invoke();
                return Unit.INSTANCE;
            default:
                this.action.invoke();
                return Unit.INSTANCE;
        }
    }
}
