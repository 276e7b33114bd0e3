/*
 * Resume object for LiveCaptureController.transcodeAndRegister that saves a source file and a
 * target file across suspension.
 */
package app.capture;

import java.io.File;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FileMoveContinuation extends ContinuationImpl {
    public File sourceFile;
    public File targetFile;
    public Object result;
    public int label;
    public final LiveCaptureController controller;

    public FileMoveContinuation(LiveCaptureController liveCaptureController, ContinuationImpl continuation) {
        super(continuation);
        this.controller = liveCaptureController;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the state machine as resumed.
        this.label |= Integer.MIN_VALUE;
        // On resume the plain arguments are passed as null, null and 0, so anything
        // transcodeAndRegister needs afterwards has to come from this object.
        return this.controller.transcodeAndRegister(null, null, 0, this);
    }
}
