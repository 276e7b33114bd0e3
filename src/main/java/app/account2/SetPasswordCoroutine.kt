package app.account2

import kotlinx.coroutines.flow.update

/** Assigns a password to the user's existing account. Never signs out: it's the same session,
 *  now with an additional way in. */
internal suspend fun AccountViewModel.setPasswordCoroutine(password: String) {
    // Any exception from the provider becomes a message instead of escaping.
    runCatching { auth.setOrAddPassword(password) }
        .onSuccess {
            // Both outcomes clear busy; the account is never signed out.
            state.update { account -> account.copy(busy = false, message = "Password saved — you can now sign in with it.") }
        }
        .onFailure { e ->
            state.update { account -> account.copy(busy = false, message = e.message ?: "Couldn't set password") }
        }
}
