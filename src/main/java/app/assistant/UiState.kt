package app.assistant

import app.share.Shareable
import entity.SessionWithDetail

/**
 * What the session screen shows of one session: the cached session with its transcript, summary,
 * action items and notes (null until it is loaded), whether it is loading, whether an action or a
 * summary regeneration is running, the last message (an error), whether the session has been
 * deleted, and the export: whether one runs and the file it made, waiting to be shared.
 */
data class UiState(
    val detail: SessionWithDetail? = null,
    val loading: Boolean = false,
    val working: Boolean = false,
    val regenerating: Boolean = false,
    val message: String? = null,
    val deleted: Boolean = false,
    val exporting: Boolean = false,
    val share: Shareable? = null,
)

/** The state of a session export; the export itself comes with the share and export jobs. */
class ExportUi

/** The capture that is being finished, as the player strip shows it. */
data class PlaybackUi(val positionMs: Long, val durationMs: Long, val label: String)

/** The local audio player: position and length in milliseconds and whether it is playing. */
data class PlayerState(val position: Long = 0L, val duration: Long = 0L, val playing: Boolean = false)
