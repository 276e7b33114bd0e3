package app.capture

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Progress of the capture that is being finished, shared between the recorder and the screens
 * that show it. Null while nothing is being finished.
 */
@Singleton
class ProgressTracker @Inject constructor() {
    val playback = MutableStateFlow<Playback?>(null)

    /** Where the finishing capture stands. */
    data class Playback(val positionMs: Long, val durationMs: Long, val captureTitle: String)
}
