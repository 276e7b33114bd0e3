/*
 * Auth source for a user change, keeping the previous session.
 */
package app.auth.state

import app.auth.session.Session

data class UserChanged(
    val oldSession: Session,
) : AuthSource
