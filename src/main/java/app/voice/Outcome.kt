package app.voice

/** How an enrolment of one's voice ended. */
sealed interface Outcome

/** The voice profile is saved. */
data object Done : Outcome

/** The server could not be reached. */
data object Offline : Outcome

/** The server turned the recording down for [reason]. */
data class Refused(val reason: VoiceFailure) : Outcome

/** Anything else went wrong, with [message]. */
data class EnrolFailed(val message: String) : Outcome

/** Why the server turned an enrolment down: its error [code] and [message]. */
data class VoiceFailure(val code: String?, val message: String)
