/*
 * Small callable objects that each run one AccountViewModel step when invoked from a coroutine.
 * Upgrade and manage do the same two steps in the same order: they reload the profile, then clear
 * the busy flag.
 */
package app.account2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

/** Loads the profile into the sheet's state. */
class AccountLoadCoroutine(val scope: CoroutineScope, val viewModel: AccountViewModel) {
    suspend operator fun invoke() = viewModel.loadProfileCoroutine()
}

/** Gives the account the [password] (see [setPasswordCoroutine]). */
class SetPasswordCoroutine(val scope: CoroutineScope, val viewModel: AccountViewModel, val password: String) {
    suspend operator fun invoke() = viewModel.setPasswordCoroutine(password)
}

/**
 * Plans are bought on the billing screen with a manual payment, and the backend changes the plan
 * once the payment is approved: there is no store checkout to open here. This re-reads the
 * profile, with the plan the backend now holds, and frees the sheet.
 */
class UpgradeCoroutine(val scope: CoroutineScope, val viewModel: AccountViewModel) {
    suspend operator fun invoke() {
        // The reload finishes before busy is cleared, so the sheet stays busy for the whole
        // reload.
        viewModel.loadProfileCoroutine()
        viewModel.state.update { it.copy(busy = false) }
    }
}

/** As [UpgradeCoroutine]: the plan is managed on the billing screen; this re-reads it. */
class ManageSubscriptionCoroutine(val scope: CoroutineScope, val viewModel: AccountViewModel) {
    suspend operator fun invoke() {
        viewModel.loadProfileCoroutine()
        viewModel.state.update { it.copy(busy = false) }
    }
}
