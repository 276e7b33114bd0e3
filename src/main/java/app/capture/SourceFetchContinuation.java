/*
 * Resume object for RecordingRecovery.recoverOrphanedFiles; besides the result and label, it saves
 * only a RecordingRecovery reference.
 */
package app.capture;

import java.io.IOException;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SourceFetchContinuation extends ContinuationImpl {
    public RecordingRecovery savedRecovery;
    public Object result;
    public int label;
    public final RecordingRecovery recovery;

    public SourceFetchContinuation(RecordingRecovery recordingRecovery, ContinuationImpl continuation) {
        super(continuation);
        this.recovery = recordingRecovery;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the state machine as resumed.
        this.label |= Integer.MIN_VALUE;
        // Each resume calls recoverOrphanedFiles again with this object, and its label tells that
        // method where to continue.
        return this.recovery.recoverOrphanedFiles(this);
    }
}
