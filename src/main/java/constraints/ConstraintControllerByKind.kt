/*
 * Chooses the work-spec condition, the tracked-value check and the priority from one kind value.
 * Work counts as constrained when matchesWorkSpec and isValueMet both hold.
 */
package constraints

import android.os.Build
import model.WorkSpec
import work.constraints.NetworkState
import tracking.ConstraintTracker
import trackers.BatteryNotLowTracker

/**
 * Controller whose constraint is chosen by [kind]: 0 charging, 1 battery not low,
 * 2 network connected, 3 network unmetered, any other value storage not low.
 */
internal class ConstraintControllerByKind : ConstraintController<Any> {
    val kind: Int

    override val priority: Int

    constructor(tracker: ConstraintTracker<Any>, kind: Int) : super(tracker) {
        this.kind = kind
        // Kinds 2 and 3 get priority 7, kind 4 gets 9, and any other kind gets 6.
        priority = when (kind) {
            2 -> 7
            3 -> 7
            4 -> 9
            else -> 6
        }
    }

    @Suppress("UNCHECKED_CAST")
    constructor(tracker: BatteryNotLowTracker) : super(tracker as ConstraintTracker<Any>) {
        kind = 1
        priority = 5
    }

    override fun isValueMet(value: Any) = when (kind) {
        // Yields true when the network is down or not validated; for example, connected but
        // unvalidated gives true.
        2 -> (value as NetworkState).let { !it.isConnected || !it.isValidated }
        3 -> (value as NetworkState).let { !it.isConnected || it.isMetered }
        else -> !(value as Boolean)
    }

    override fun matchesWorkSpec(workSpec: WorkSpec) = when (kind) {
        0 -> workSpec.constraints.requiresCharging
        1 -> workSpec.constraints.requiresBatteryNotLow
        2 -> workSpec.constraints.requiredNetworkType == 2
        // On SDK 30 and later, a required type of 6 also matches kind 3.
        3 -> workSpec.constraints.requiredNetworkType.let { it == 3 || Build.VERSION.SDK_INT >= 30 && it == 6 }
        else -> workSpec.constraints.requiresStorageNotLow
    }
}
