/*
 * Calls the repository with the session id, no message and code 14.
 */
package app.assistant

import Q.j3_2

suspend fun refreshJob(repository: j3_2, sessionId: String) {
    repository.b(sessionId, null, 14)
}
