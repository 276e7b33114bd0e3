/*
 * Treats work whose required network type equals 4 as constrained when the tracked state shows no
 * connection or roaming. isNotRoaming is negated, so a roaming connection yields true. The
 * reported priority is 7.
 */
package constraints

import model.WorkSpec
import work.constraints.NetworkState
import tracking.ConstraintTracker
import work.Logger

/**
 * A [ConstraintController] implementation for tracking network, specifically not roaming state.
 */
internal class NetworkNotRoamingController(tracker: ConstraintTracker<NetworkState>) :
    ConstraintController<NetworkState>(tracker) {

    override val priority = 7

    override fun isValueMet(value: NetworkState): Boolean {
        return !value.isConnected || !value.isNotRoaming
    }

    override fun matchesWorkSpec(workSpec: WorkSpec): Boolean {
        return workSpec.constraints.requiredNetworkType == 4
    }

    companion object {
        internal val TAG = Logger.tagWithPrefix("NetworkNotRoamingCtrlr")
    }
}
