/*
 * Treats work whose required network type equals 5 as constrained when the tracked state shows no
 * connection or an unmetered one. The reported priority is 7, and TAG prefixes log output.
 */
package constraints

import model.WorkSpec
import work.constraints.NetworkState
import tracking.ConstraintTracker
import work.Logger

/**
 * A [ConstraintController] implementation for tracking network, specifically metered state.
 */
internal class NetworkMeteredController(tracker: ConstraintTracker<NetworkState>) :
    ConstraintController<NetworkState>(tracker) {

    override val priority = 7

    override fun isValueMet(value: NetworkState): Boolean {
        return !value.isConnected || !value.isMetered
    }

    override fun matchesWorkSpec(workSpec: WorkSpec): Boolean {
        return workSpec.constraints.requiredNetworkType == 5
    }

    companion object {
        internal val TAG = Logger.tagWithPrefix("NetworkMeteredCtrlr")
    }
}
