/*
 * Turns a Function1 and an int into a no-argument callback. Invoking it passes the boxed value to
 * the callback and returns Unit.INSTANCE, and every kind behaves the same way.
 */
package app.assistant;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class IntCallbackInvoker implements Function0 {
    public final int kind;
    public final Function1 callback;
    public final int value;

    /**
     * Both the callback and the value are fixed here, so each invocation passes the same number.
     */
    public IntCallbackInvoker(int value, int kind, Function1 function) {
        this.kind = kind; callback = function; this.value = value;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                {
                    // Autoboxing to Integer is needed because Function1 takes an Object argument.
                    Integer integer = value;
                    callback.invoke(integer);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    Integer integer = value;
                    callback.invoke(integer);
                    return Unit.INSTANCE;
                }
            default:
                {
                    Integer integer = value;
                    callback.invoke(integer);
                    return Unit.INSTANCE;
                }
        }
    }
}
