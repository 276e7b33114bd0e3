/*
 * Resume object for FinalizeWorker.doWork that saves a worker reference and a name across
 * suspension, along with the last result and label.
 */
package app.capture;

import com.ralmeren.core.capture.FinalizeWorker;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FinalizeContinuation extends ContinuationImpl {
    public FinalizeWorker savedWorker;
    public String name;
    public Object result;
    public int label;
    public final FinalizeWorker worker;

    public FinalizeContinuation(FinalizeWorker finalizeWorker, ContinuationImpl continuation) {
        super(continuation);
        this.worker = finalizeWorker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the state machine as resumed.
        this.label |= Integer.MIN_VALUE;
        // Each resume re-enters doWork with this object as its argument.
        return this.worker.doWork(this);
    }
}
