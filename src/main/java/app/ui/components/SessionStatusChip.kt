/*
 * Maps a session status string to a labelled, coloured badge, or to nothing at all.
 */
package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.R
import app.notes.NoteStatus

/**
 * A session's status as a badge: saved once READY, failed, recording, or processing while the
 * server still works on it; any other status shows nothing.
 */
@Composable
fun SessionStatusChip(status: String, modifier: Modifier?) {
    // The checks run top to bottom and the first match wins. FAILED and RECORDING must match
    // exactly, including case.
    val (label, tone) = when {
        NoteStatus.isReady(status) -> R.string.recording_status_saved to BadgeTone.Success
        status == "FAILED" -> R.string.recording_status_failed to BadgeTone.Danger
        status == "RECORDING" -> R.string.recording_status_recording to BadgeTone.Accent
        NoteStatus.isProcessing(status) -> R.string.recording_status_processing to BadgeTone.Brand
        else -> return
    }
    // A null modifier is replaced by an empty one.
    StatusBadge(stringResource(label), tone, modifier ?: Modifier)
}
