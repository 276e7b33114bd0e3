/*
 * Resume object for RecordingRecovery.repairStuckSessions that holds an Iterator, the current
 * SessionEntity in book, and a name, so a walk over several items can go on after a suspension.
 */
package app.capture;

import entity.SessionEntity;

import java.util.Iterator;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ScanIteratorContinuation extends ContinuationImpl {
    /**
     * Because the iterator is kept here rather than recreated, resuming continues from its current
     * position instead of from the first element.
     */
    public Iterator iterator;
    public SessionEntity book;
    public String name;
    public Object result;
    public int label;
    public RecordingRecovery savedRecovery;
    public final RecordingRecovery recovery;

    public ScanIteratorContinuation(RecordingRecovery recordingRecovery, ContinuationImpl continuation) {
        super(continuation);
        this.recovery = recordingRecovery;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the state machine as resumed.
        this.label |= Integer.MIN_VALUE;
        return this.recovery.repairStuckSessions(this);
    }
}
