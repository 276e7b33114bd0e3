/*
 * Tracks running work by spec id and starts or cancels it. startWork loads the WorkSpec in a
 * database transaction and refuses missing, duplicate or stale-generation requests. Otherwise it
 * builds a WorkerWrapper, launches it as a coroutine job and records it in enqueuedWorks, with its
 * start tokens in workRunIds. removeWork drops an id from the foreground or enqueued map. When no
 * foreground work remains, it asks the foreground service to stop and releases the wake lock.
 */
package app.work;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.foreground.SystemForegroundService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import app.concurrent.DispatchExecutor;

import kotlin.coroutines.CoroutineContext;

public final class Processor {
  public final Context context;
  public final Configuration configuration;
  public final HandlerHolder taskExecutor;
  public final WorkDatabase workDatabase;
  /**
   * Maps a work spec id to the WorkerWrapper that startWork launched for it.
   */
  public final HashMap enqueuedWorks;
  /**
   * Maps a work spec id to foreground work; getWork and removeWork check it before enqueuedWorks.
   */
  public final HashMap foregroundWorks;
  public final HashSet cancelledIds;
  /**
   * Guarded by lock; both add and remove hold it.
   */
  public final ArrayList executionListeners;
  /**
   * removeWork releases this lock and nulls it once foregroundWorks is empty.
   */
  public PowerManager.WakeLock wakeLock;
  public final Object lock;
  /**
   * Maps a work spec id to the StartStopTokens of its current run; every token in one set shares
   * the same generation.
   */
  public final HashMap workRunIds;

  static {
    Logger.tagWithPrefix("Processor");
  }

  public Processor(Context context, Configuration configuration, HandlerHolder taskExecutor, WorkDatabase workDatabase) {
    this.context = context;
    this.configuration = configuration;
    this.taskExecutor = taskExecutor;
    this.workDatabase = workDatabase;
    this.enqueuedWorks = new HashMap();
    this.foregroundWorks = new HashMap();
    this.cancelledIds = new HashSet();
    this.executionListeners = new ArrayList();
    this.wakeLock = null;
    this.lock = new Object();
    this.workRunIds = new HashMap();
  }

  /**
   * Completes the wrapper's result future with a WorkerException carrying the reason and returns
   * true. A null wrapper returns false with nothing changed.
   */
  public static boolean cancelWork(
      final WorkerWrapper workerWrapper, final int reason) {
    if (workerWrapper != null) {
      workerWrapper.resultFuture.set(new WorkerException(reason));
      Logger.get().getClass();
      return true;
    } else {
      Logger.get().getClass();
      return false;
    }
  }

  public final void addExecutionListener(ExecutionListener executionListener) {
    synchronized (lock) {
      executionListeners.add(executionListener);
    }
  }

  /**
   * Foreground work is removed first, and the enqueued map is tried only when no foreground entry
   * exists, so one id leaves at most one map. The token set is dropped either way, and the result
   * is null for an unknown id.
   */
  public final WorkerWrapper removeWork(String workSpecId) {
    WorkerWrapper remove = (WorkerWrapper) foregroundWorks.remove(workSpecId);
    boolean z = remove != null;
    if (!z) {
      remove = (WorkerWrapper) enqueuedWorks.remove(workSpecId);
    }
    workRunIds.remove(workSpecId);
    // Foreground teardown runs only when the removed work was foreground and no other foreground
    // work remains.
    if (z) {
      synchronized (lock) {
        if (!foregroundWorks.isEmpty()) {
          // stay foreground
        } else {
          int foregroundState = ForegroundDispatcher.state;
          Intent intent = new Intent(context, SystemForegroundService.class);
          intent.setAction("ACTION_STOP_FOREGROUND");
          // A failure to reach the service is logged and swallowed, so the wake lock is still
          // released.
          try {
            context.startService(intent);
          } catch (Throwable th) {
            Logger.get().getClass();
          }
          PowerManager.WakeLock wakeLock = this.wakeLock;
          if (wakeLock != null) {
            wakeLock.release();
            this.wakeLock = null;
          }
        }
      }
    }
    return remove;
  }

  /**
   * For the same id, foreground entries take precedence over enqueued ones; the result is null
   * when neither map holds the id.
   */
  public final WorkerWrapper getWork(String workSpecId) {
    WorkerWrapper work = (WorkerWrapper) foregroundWorks.get(workSpecId);
    if (work == null) {
      work = (WorkerWrapper) enqueuedWorks.get(workSpecId);
    }
    return work;
  }

  public final void removeExecutionListener(ExecutionListener executionListener) {
    synchronized (lock) {
      executionListeners.remove(executionListener);
    }
  }

  public final boolean startWork(
      StartStopToken startStopToken,
      Logger logger) {
    WorkGenerationalId id = startStopToken.id;
    final String workSpecId = id.workSpecId;
    ArrayList tmpWorkSpecIds = new ArrayList();

    // Loads the WorkSpec inside a database transaction. tmpWorkSpecIds is shared with the
    // transaction helper and later handed to WorkerBuilder.
    WorkSpec workSpec = (WorkSpec) workDatabase.runInTransaction(new WorkSpecTransaction(
        this,
        tmpWorkSpecIds,
        workSpecId,1
    ));
    // When no spec exists for the id, a task for that id is posted to the executor and the start
    // is refused.
    if (workSpec == null) {
      Logger logger1 = Logger.get();
      id.toString();

      logger1.getClass();
      HandlerHolder taskExecutor = this.taskExecutor;
      CollectDebugItemUseCase intent = new CollectDebugItemUseCase(this, 23, id);
      ((DispatchExecutor) taskExecutor.executor).execute(intent);
      return false;
    }
    synchronized (lock) {
      boolean z;
      synchronized (lock) {
        z = getWork(workSpecId) != null;
      }
      // Work already runs for this id. A token of the same generation joins its set, for example a
      // second start of generation 3 while generation 3 runs. A different generation posts the
      // same executor task as a missing spec. In both cases false is returned and no new worker
      // starts.
      if (z) {
        Set set = (Set) workRunIds.get(workSpecId);
        // Compares against the first token in the set. A work entry always comes with a non-empty
        // set, because startWork adds both together and removeWork removes both.
        if (((StartStopToken) set.iterator().next()).id.generation == id.generation) {
          set.add(startStopToken);
          Logger logger1 = Logger.get();
          id.toString();

          logger1.getClass();
        } else {
          HandlerHolder taskExecutor = this.taskExecutor;
          CollectDebugItemUseCase intent = new CollectDebugItemUseCase(this, 23, id);
          ((DispatchExecutor) taskExecutor.executor).execute(intent);
        }
        return false;
      }
      // A stored generation that differs from the requested one, such as spec 4 against token 3,
      // refuses the stale request.
      if (workSpec.generation != id.generation) {
        HandlerHolder taskExecutor = this.taskExecutor;
        CollectDebugItemUseCase intent = new CollectDebugItemUseCase(this, 23, id);
        ((DispatchExecutor) taskExecutor.executor).execute(intent);
        return false;
      }
      WorkerBuilder builder = new WorkerBuilder(
          context, configuration, taskExecutor, this, workDatabase, workSpec, tmpWorkSpecIds);
      WorkerWrapper worker = new WorkerWrapper(builder);
      // Runs the worker as a coroutine on the builder's context plus the default dispatcher.
      Job job = ScopeLauncher.launch(
          ((CoroutineContext) worker.builder.context).plus(BuildersKt2.defaultDispatcher()),
          new InviteUiState(worker, null));

      WorkerCompletion handler = new WorkerCompletion(this, job, worker, 7);

      DispatchExecutor executor = (DispatchExecutor) taskExecutor.executor;

      // The completion handler is registered on the executor before the worker is recorded, all
      // while lock is held.
      job.completionHandler.addListener(handler, executor);

      // Records the worker and a new token set holding only this token, so later duplicate starts
      // find them.
      enqueuedWorks.put(workSpecId, worker);
      HashSet set = new HashSet();
      set.add(startStopToken);
      workRunIds.put(workSpecId, set);
    }
    Logger logger2 = Logger.get();

    id.toString();
    logger2.getClass();
    // Returns true only when a new worker was launched.
    return true;
  }

}
