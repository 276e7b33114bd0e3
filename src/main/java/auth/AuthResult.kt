package auth

/** How a native Google sign-in ([GoogleSignIn.requestGoogleIdToken]) ended. */
sealed interface AuthResult

/** Signed in: the session is imported into the client's auth. */
data object Success : AuthResult

/** The user dismissed the account picker. */
data object Cancelled : AuthResult

/** Sign-in failed for [error]. */
data class AuthFailure(val error: Throwable) : AuthResult
