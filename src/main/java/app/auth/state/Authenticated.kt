/*
 * Auth state that pairs the current session with the source that produced it.
 */
package app.auth.state

import app.auth.session.Session

data class Authenticated(
    val session: Session,
    val source: AuthSource,
) : AuthState {
    init {
        val isPrimarySource = source is SignIn || source is StartupPlaceholder || source is Logout
    }
}
