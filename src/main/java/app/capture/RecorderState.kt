package app.capture

/** Where the recorder is: idle, capturing, or paused mid-recording. */
enum class RecorderPhase { Idle, Recording, Paused }

/**
 * What the recorder shows: its phase, a message (the silenced-mic warning), when the current run
 * of capture started and how much was recorded before it. All defaults describe the idle recorder.
 */
data class RecorderState(
    val phase: RecorderPhase = RecorderPhase.Idle,
    val message: String? = null,
    val startedAt: Long = 0L,
    val elapsedBeforeMs: Long = 0L,
    /** The loudest sample of the last buffer read, as a share of full scale (0..1). */
    val level: Float = 0f,
) {
    /** The phase, as the home bar's record button reads it. */
    val status: RecorderPhase get() = phase

    /** Time recorded so far: the earlier runs plus the current run while capturing. */
    val elapsedMillis: Long
        get() = elapsedBeforeMs + if (phase == RecorderPhase.Recording) System.currentTimeMillis() - startedAt else 0L
}
