package app.capture

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow

/** Chunks of [sessionId] confirmed so far, out of [total]. */
data class UploadProgress(val sessionId: String, val done: Int, val total: Int)

/** The upload progress of the recording being finished, for the capture screen. */
@Singleton
class ProgressTracker @Inject constructor() {
    val state = MutableStateFlow<UploadProgress?>(null)

    fun begin(progress: UploadProgress) {
        state.value = progress
    }

    /** Counts one more confirmed chunk of [sessionId] while its progress is shown. */
    fun onChunkUploaded(sessionId: String) {
        val current = state.value ?: return
        if (current.sessionId == sessionId) state.value = current.copy(done = minOf(current.done + 1, current.total))
    }

    fun clearSession(sessionId: String) {
        if (state.value?.sessionId == sessionId) state.value = null
    }
}
