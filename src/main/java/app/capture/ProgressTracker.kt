/*
 * Holds two flows the recorder writes and screens collect: upload progress of the capture being
 * finished and its playback position. begin sets progress, each confirmed chunk bumps it and
 * clearSession empties it, both keyed by session id so a late call for another session changes
 * nothing.
 */
package app.capture

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow

/** Chunks of [sessionId] confirmed so far, out of [total]. */
data class UploadProgress(val sessionId: String, val done: Int, val total: Int)

/**
 * Progress of the capture that is being finished, shared between the recorder and the screens
 * that show it: its upload and its playback. Null while nothing is being finished.
 */
@Singleton
class ProgressTracker @Inject constructor() {
    val state = MutableStateFlow<UploadProgress?>(null)
    val playback = MutableStateFlow<Playback?>(null)

    /** Where the finishing capture stands. */
    data class Playback(val positionMs: Long, val durationMs: Long, val captureTitle: String)

    fun begin(progress: UploadProgress) {
        state.value = progress
    }

    /** Counts one more confirmed chunk of [sessionId] while its progress is shown. */
    fun onChunkUploaded(sessionId: String) {
        val current = state.value ?: return
        // done is capped at total, so a repeated confirmation at 10 of 10 stays at 10.
        if (current.sessionId == sessionId) state.value = current.copy(done = minOf(current.done + 1, current.total))
    }

    fun clearSession(sessionId: String) {
        if (state.value?.sessionId == sessionId) state.value = null
    }
}
