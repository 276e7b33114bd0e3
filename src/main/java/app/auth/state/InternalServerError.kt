/*
 * Auth error that carries the server exception behind the failure.
 */
package app.auth.state

import app.server.ServerException

data class InternalServerError(
    val exception: ServerException,
) : AuthError
