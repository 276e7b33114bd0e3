/*
 * Coroutine body that shuts down the recorder of a LiveCaptureController and hands back the
 * finished recording. It waits for the capture thread, stops and releases the AudioRecord, flushes
 * buffered audio, rewrites the WAV header with the final size and resets the recorder state. It
 * returns the temp file only when at least one byte was counted; otherwise it returns null. create
 * and invoke build and run a fresh instance bound to the same controller.
 */
package app.capture;

import android.media.AudioRecord;

import java.io.File;
import java.io.RandomAccessFile;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class RecordingStopCoroutine extends SuspendLambda implements Function2 {
    public final LiveCaptureController controller;

    public RecordingStopCoroutine(LiveCaptureController liveCaptureController, Continuation continuation) {
        super(2, continuation);
        this.controller = liveCaptureController;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        return ((RecordingStopCoroutine) create((CoroutineScope) p0, (Continuation) p1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RecordingStopCoroutine(this.controller, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        p7.v_2.V(obj);
        // Returns null when nothing is recording, so a second stop call finds recording already
        // false and does nothing.
        if (!this.controller.recorder.recording) {
            return null;
        }
        LiveRecorder recorder = this.controller.recorder;
        // recording is cleared before any teardown, so later calls take the early return above
        // even while this one is still running.
        recorder.recording = false;
        recorder.unregisterCallback();
        try {
            Thread thread = recorder.thread;
            if (thread != null) {
                // Waits at most 1500 ms for the thread; if the thread is still running after that,
                // the stop carries on anyway.
                thread.join(1500L);
            }
        } catch (Throwable t) {
            p7.v_2.s(t);
        }
        // stop and release sit in separate try blocks, so a failure in stop still lets release
        // run, and audioRecord is set to null either way.
        try {
            AudioRecord audioRecord = recorder.audioRecord;
            if (audioRecord != null) {
                audioRecord.stop();
            }
        } catch (Throwable t) {
            p7.v_2.s(t);
        }
        try {
            AudioRecord audioRecord = recorder.audioRecord;
            if (audioRecord != null) {
                audioRecord.release();
            }
        } catch (Throwable t) {
            p7.v_2.s(t);
        }
        recorder.audioRecord = null;
        // The flush comes before the header rewrite, so the header is built from byteCount after
        // flushChunk has run.
        if (recorder.buffer.size() > 0) {
            recorder.flushChunk();
        }
        File file = recorder.tempFile;
        RandomAccessFile randomAccessFile = recorder.randomAccessFile;
        if (randomAccessFile != null) {
            // Rewrite the WAV header now that the final data size is known.
            try {
                randomAccessFile.seek(0L);
                // Seeking to offset 0 makes the new header replace the file's first bytes;
                // byteCount is cast to int for the size.
                randomAccessFile.write(LiveRecorder.wavHeader((int) recorder.byteCount));
                randomAccessFile.close();
            } catch (Throwable t) {
                p7.v_2.s(t);
            }
            recorder.randomAccessFile = null;
        }
        // Captured before tempFile is cleared; when zero bytes were counted the result is null
        // even if tempFile was set.
        boolean z = recorder.byteCount > 0;
        recorder.tempFile = null;
        y7.a0_2 stateFlow = recorder.stateHolder;
        Object value;
        Object next;
        // The loop rereads stateHolder's value and retries until g returns true for that value and
        // a new RecorderState(15).
        do {
            value = stateFlow.getValue();
            RecorderState recorderState = (RecorderState) value;
            next = new RecorderState(15);
        } while (!stateFlow.g(value, next));
        // Returns the file only when it is non-null and byteCount was positive.
        return (file == null || !z) ? null : file;
    }
}
