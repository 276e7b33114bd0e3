package app.capture

import kotlinx.coroutines.delay

// Checks once a second whether the recorded size has reached the cap
internal suspend fun watchCap(
    recorder: LiveCaptureController,
    session: UploadSession,
    capBytes: Long,
) {
    // Ends once recording stops, the session closes, or another session instance replaces it.
    while (recorder.recording && recorder.currentSession === session && !session.closed) {
        if (recorder.recorder.recordedBytes() >= capBytes) {
            recorder.stateEvents.tryEmit(QuotaEvent(StopReason.CapReached, null))
            return
        }
        delay(1_000)
    }
}
