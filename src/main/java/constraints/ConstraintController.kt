package constraints

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import model.WorkSpec
import tracking.ConstraintTracker
import work.Constraints

/**
 * Base class for Constraint Controllers, which track whether their particular constraint
 * is met or not.
 */
abstract class ConstraintController<T> constructor(
    val tracker: ConstraintTracker<T>
) : ConstraintListener<T> {

    /**
     * Priority reported for this constraint.
     */
    abstract val priority: Int

    /**
     * Returns true, if [value] leaves the constraint unmet.
     */
    abstract fun isValueMet(value: T): Boolean

    /**
     * Returns true, if an unit of work must be constrained on the constraint represented by this
     * [ConstraintController].
     */
    override fun isConstrained(workSpec: WorkSpec): Boolean {
        // The work spec is checked first, so the tracker is read only for work that uses this
        // constraint.
        return matchesWorkSpec(workSpec) && isValueMet(tracker.readValue())
    }

    /**
     * Returns a Flow that registers a listener on the tracker and removes it again when the flow
     * is closed.
     */
    override fun track(constraints: Constraints) = callbackFlow<Boolean> {
        // The listener sends values into this flow. awaitClose keeps the flow open until the
        // collector cancels, then unregisters the listener so the tracker keeps no stale one.
        val listener = TrackerListener(this@ConstraintController, this)
        tracker.addListener(listener)
        awaitClose { tracker.removeListener(listener) }
    }
}
