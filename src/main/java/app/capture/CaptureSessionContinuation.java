/*
 * Holds the suspended state of CaptureSessionWorker.doWork: a file, four untyped values and a name
 * saved across suspension points, plus the last resume result and label.
 */
package app.capture;

import com.ralmeren.core.capture.CaptureSessionWorker;

import java.io.File;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CaptureSessionContinuation extends ContinuationImpl {
    public File file;
    public Object firstValue;
    public Object secondValue;
    public Object thirdValue;
    public Object fourthValue;
    public String name;
    public Object result;
    public int label;
    public final CaptureSessionWorker worker;

    public CaptureSessionContinuation(CaptureSessionWorker captureSessionWorker, ContinuationImpl continuation) {
        super(continuation);
        this.worker = captureSessionWorker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the state machine as resumed.
        this.label |= Integer.MIN_VALUE;
        // ORing in the sign bit leaves label's low bits intact, and doWork is handed this same
        // object, so on re-entry it sees the saved fields.
        return this.worker.doWork(this);
    }
}
