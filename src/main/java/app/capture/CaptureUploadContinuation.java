/*
 * Holds the suspended state of CaptureUploadWorker.doWork: a file, two untyped values, a saved
 * worker, two strings, an HttpException and a long saved across suspension, plus the last resume
 * result and label.
 */
package app.capture;

import com.ralmeren.core.capture.CaptureUploadWorker;

import java.io.File;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CaptureUploadContinuation extends ContinuationImpl {
    public File file;
    public Object firstValue;
    public Object secondValue;
    public CaptureUploadWorker savedWorker;
    public String firstText;
    public HttpException error;
    public long savedValue;
    public String secondText;
    public Object result;
    public int label;

    public CaptureUploadContinuation(CaptureUploadWorker captureUploadWorker, ContinuationImpl continuation) {
        super(continuation);
        this.worker = captureUploadWorker;
    }

    /**
     * Declared after the constructor but still assigned in it, as a final field must be.
     */
    public final CaptureUploadWorker worker;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the state machine as resumed.
        this.label |= Integer.MIN_VALUE;
        return this.worker.doWork(this);
    }
}
