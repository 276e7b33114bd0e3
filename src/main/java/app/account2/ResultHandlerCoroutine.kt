package app.account2

import app.chat.ApiResult
import kotlinx.coroutines.flow.update

/** Runs the account request and, once it succeeds, clears the local cache and signs out. */
internal suspend fun AccountViewModel.resultHandlerCoroutine() {
    // Only success leads to sign-out; failure keeps the session and shows the message.
    when (val result = account.refreshEntitlements()) {
        is ApiResult.Success -> {
            // Clear this device's cache before signing out.
            sessions.clearCache()
            // The cache is cleared first, while the session is still signed in.
            auth.signOut()
        }
        is ApiResult.Failure -> state.update { it.copy(busy = false, message = result.message) }
    }
}
