/*
 * Auth source for a refresh, keeping the session held before it.
 */
package app.auth.state

import app.auth.session.Session

data class Refresh(
    val oldSession: Session,
) : AuthSource
