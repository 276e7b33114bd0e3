/*
 * Clears the repository's sessions, then reloads billing through loadBilling(false).
 */
package app.billing.ui

import kotlinx.coroutines.CoroutineScope

class LoadBillingCoroutine(@JvmField val viewModel: BillingViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.repository.clearSessions()
        viewModel.loadBilling(false)
    }
}
