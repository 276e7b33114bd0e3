/*
 * Resume object for Finalizer.finalizeSession that keeps a saved Finalizer and a name across
 * suspension.
 */
package app.capture;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FinalizeSessionCont extends ContinuationImpl {
    public Finalizer savedFinalizer;
    public String name;
    public Object result;
    public int label;
    public final Finalizer finalizer;

    public FinalizeSessionCont(Finalizer finalizer, ContinuationImpl continuation) {
        super(continuation);
        this.finalizer = finalizer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the state machine as resumed.
        this.label |= Integer.MIN_VALUE;
        // On resume the five ordinary arguments are passed as null, null, 0, null and 0, so only
        // this object carries values across.
        return this.finalizer.finalizeSession(null, null, 0, null, 0, this);
    }
}
