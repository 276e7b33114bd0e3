package app.capture

/** The capture controller, as the profile reads its sessions and state. */
typealias RecordingSessionManager = LiveCaptureController

/** A file of a recording session. */
data class RecordingFile(val path: String)

/**
 * The capture under way as the profile lists it: its session id, title, whether it is still
 * recording and the file being written.
 */
data class RecordingSession(
    val id: String,
    val displayName: String,
    val active: Boolean,
    val recordings: List<RecordingFile>,
)
