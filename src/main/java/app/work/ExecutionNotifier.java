/*
 * Listener that reacts to each finished execution. It builds a fresh runnable from its scheduler
 * list, configuration, database and the finished work's generational id.
 */
package app.work;

import androidx.work.impl.WorkDatabase;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * Hands execution events to an {@link OnExecutedRunnable} on the given executor.
 */
public final class ExecutionNotifier implements ExecutionListener {

    public final Executor executor;
    public final List schedulers;
    public final Configuration configuration;
    public final WorkDatabase workDatabase;

    public ExecutionNotifier(
            Executor executor,
            List schedulerList,
            Configuration threads,
            WorkDatabase workDatabase) {
        this.executor = executor;
        schedulers = schedulerList;
        configuration = threads;
        this.workDatabase = workDatabase;
    }

    @Override
    public final void onExecuted(WorkGenerationalId workGenerationalId, boolean needsReschedule) {
        OnExecutedRunnable runnable = new OnExecutedRunnable(
                schedulers,
                workGenerationalId,
                configuration,
                workDatabase,
                1);

        // The runnable goes to the executor rather than running inline, so its work happens on
        // whatever thread the executor uses.
        executor.execute(runnable);
    }
}
