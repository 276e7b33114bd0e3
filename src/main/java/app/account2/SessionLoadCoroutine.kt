package app.account2

import kotlinx.coroutines.CoroutineScope

/** Signs out, then clears the cached sessions; a failure of either step is ignored. */
class SessionLoadCoroutine(val scope: CoroutineScope, val viewModel: AccountViewModel) {
    suspend operator fun invoke() {
                // Each step is wrapped on its own, so a failed sign-out still lets the cache clear
                // run.
                runCatching { viewModel.auth.signOut() }
                runCatching { viewModel.sessions.clearCache() }
            }
}
