package app.ui.recorder

/** What the recorder's status row asks of the recorder: pause or resume, and stop. */
interface RecorderController {
    /** Pauses a running recording, or resumes a paused one. */
    fun togglePause()

    /** Stops the recording. */
    fun stop()
}
