package app.billing

import com.ralmeren.core.network.dto.AddNoteDto

/**
 * Captures the note arguments so the call can run later as a suspend invocation.
 */
class AddNoteSuspendLambda(
    private val repository: SessionRepository,
    private val sessionId: String,
    private val text: String,
    private val position: Int?,
) {
    /** Posts the note to the session through the repository's API service. */
    suspend operator fun invoke() =
        repository.api.addSessionNote(sessionId, AddNoteDto(text, position))
}
