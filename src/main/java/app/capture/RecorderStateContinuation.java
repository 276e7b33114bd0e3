/*
 * Resume object for LiveCaptureController.awaitChunkPosts that saves a controller and an int count
 * across suspension, with the last result and label.
 */
package app.capture;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RecorderStateContinuation extends ContinuationImpl {
    public LiveCaptureController savedController;
    public int savedCount;
    public Object result;
    public int label;
    public final LiveCaptureController controller;

    public RecorderStateContinuation(LiveCaptureController liveCaptureController, ContinuationImpl continuation) {
        super(continuation);
        this.controller = liveCaptureController;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the state machine as resumed.
        this.label |= Integer.MIN_VALUE;
        // awaitChunkPosts takes only this object, so savedCount and savedController are what carry
        // over when it resumes.
        return this.controller.awaitChunkPosts(this);
    }
}
