package app.recording

/** Where a running recording stands, as its status row shows it: the time recorded so far. */
data class RecordingStatus(val elapsedMillis: Long)
