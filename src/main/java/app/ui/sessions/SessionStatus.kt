package app.ui.sessions

import app.notes.NoteStatus

/** Session states as the library shows them. */
object SessionStatus {
    /** A session still being uploaded, transcribed or summarised. */
    fun isActive(status: String): Boolean = NoteStatus.isProcessing(status)
}
