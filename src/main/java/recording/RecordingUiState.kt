package recording

/** The recording's state as its banner shows it: the words under the status ([statusDetail]). */
data class RecordingUiState(val statusDetail: String? = null)
