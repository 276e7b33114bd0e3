package app.capture;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that starts the queue drainers inside the scope it is invoked with.
 */
public final class ChunkQueueWorker extends SuspendLambda implements Function2 {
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
        p7.v_2.V(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        // Start three drainers that share the same queue.
        for (int i = 0; i < 3; i++) {
            v7.C_2.z(coroutineScope, null, null, new QueueDrainer(this.running, this.pending, this.worker, null), 3);
        }
        return Unit.INSTANCE;
    }
}
