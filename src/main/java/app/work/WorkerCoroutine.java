package app.work;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation of the suspending run in {@link WorkerWrapper}.
 */
public final class WorkerCoroutine extends ContinuationImpl {
  // kept across suspension points by WorkerWrapper.runWork
  public WorkerWrapper wrapper;
  public int label;
  public Object result;
  public final WorkerWrapper owner;

  public WorkerCoroutine(WorkerWrapper workerWrapper, ContinuationImpl continuation) {
    super(continuation);
    owner = workerWrapper;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    // Sets the sign bit of label while keeping its low state bits, then re-enters runWork with
    // this same continuation.
    label |= Integer.MIN_VALUE;
    return WorkerWrapper.runWork(owner, this);
  }
}
