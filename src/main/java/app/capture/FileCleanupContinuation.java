/*
 * Holds the suspended state of LiveCaptureController.stop: a saved controller, an UploadSession, a
 * long, a file, a name and a count, plus the last result and label.
 */
package app.capture;

import java.io.File;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FileCleanupContinuation extends ContinuationImpl {
    public LiveCaptureController savedController;
    public UploadSession session;
    public long savedValue;
    public File file;
    public String name;
    public int savedCount;
    public Object result;
    public int label;
    public final LiveCaptureController controller;

    public FileCleanupContinuation(LiveCaptureController liveCaptureController, ContinuationImpl continuation) {
        super(continuation);
        this.controller = liveCaptureController;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the state machine as resumed.
        this.label |= Integer.MIN_VALUE;
        // stop receives this object as its only argument, so whatever it needs after suspending
        // has to be in these fields.
        return this.controller.stop(this);
    }
}
