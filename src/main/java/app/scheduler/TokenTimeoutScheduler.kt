/*
 * Posts a runnable for each token that fires after `timeoutMillis` on the host's Handler. The
 * runnable is also stored in a map so `cancel` can remove it. The map is guarded by `lock`, and
 * Handler calls are made outside the lock.
 */
package app.scheduler

import android.os.Handler
import clock.Clock
import events.DispatchRunnable
import handlers.RunnableHost
import work.WorkToken
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

/**
 * Handles token timeout scheduling and cancellation.
 */
class TokenTimeoutScheduler(val runnableScheduler: RunnableHost, val clock: Clock) {

    /**
     * 90 minutes is 5,400,000 ms.
     */
    val timeoutMillis: Long = TimeUnit.MINUTES.toMillis(90)

    val lock = Any()
    val pendingTasks = LinkedHashMap<WorkToken, Runnable>()

    fun cancel(token: WorkToken) {
        val task = synchronized(lock) {
            pendingTasks.remove(token)
        }
        // A token that was never scheduled, or was already cancelled, leaves nothing to remove, so
        // the call does nothing.
        if (task != null) {
            (runnableScheduler.handler as Handler).removeCallbacks(task)
        }
    }

    fun schedule(token: WorkToken) {
        val task = DispatchRunnable(this, 24, token)
        synchronized(lock) {
            pendingTasks.put(token, task)
        }
        (runnableScheduler.handler as Handler).postDelayed(task, timeoutMillis)
    }
}
