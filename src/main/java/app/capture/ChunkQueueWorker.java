/*
 * Coroutine body that fans out work: run in a CoroutineScope, it starts three QueueDrainer
 * coroutines in that scope and returns Unit without waiting for them. All three drainers get the
 * same running flag, pending queue and ChunkUploadCoroutine. create builds a fresh copy bound to
 * those shared objects and records the scope it is given; invoke does that and runs the copy at
 * once. Because the drainers share one ConcurrentLinkedQueue and one AtomicBoolean, anything that
 * adds to the queue or changes the flag affects all three.
 */
package app.capture;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlin.ResultKt;
import kotlin.coroutines.EmptyCoroutineContext;

public final class ChunkQueueWorker extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final AtomicBoolean running;
    public final ConcurrentLinkedQueue pending;
    public final ChunkUploadCoroutine worker;

    public ChunkQueueWorker(AtomicBoolean atomicBoolean, ConcurrentLinkedQueue concurrentLinkedQueue, ChunkUploadCoroutine chunkUploadCoroutine, Continuation continuation) {
        super(2, continuation);
        this.running = atomicBoolean;
        this.pending = concurrentLinkedQueue;
        this.worker = chunkUploadCoroutine;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        return ((ChunkQueueWorker) create((CoroutineScope) p0, (Continuation) p1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        AtomicBoolean atomicBoolean = this.running;
        ConcurrentLinkedQueue concurrentLinkedQueue = this.pending;
        ChunkUploadCoroutine chunkUploadCoroutine = this.worker;
        ChunkQueueWorker chunkQueueWorker = new ChunkQueueWorker(atomicBoolean, concurrentLinkedQueue, chunkUploadCoroutine, continuation);
        chunkQueueWorker.scope = obj;
        return chunkQueueWorker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // throwOnFailure rethrows if the resume value is a failed Result, so a failed start stops
        // here before any drainer is launched.
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        // Start three drainers that share the same queue.
        for (int i = 0; i < 3; i++) {
            BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new QueueDrainer(this.running, this.pending, this.worker));
        }
        return Unit.INSTANCE;
    }
}
