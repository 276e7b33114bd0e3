/*
 * Auth state for a failed refresh, carrying the auth error behind it.
 */
package app.auth.state

data class RefreshFailure(
    val cause: AuthError,
) : AuthState
