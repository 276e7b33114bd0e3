package app.capture2

/**
 * The defaults describe the idle state with no message and no quota flag.
 */
data class UiState(
    val phase: UploadPhase = UploadPhase.Idle,
    val message: String? = null,
    val quota: Boolean = false,
) {
    /** The recorder screen's name for [message]: shown under the intro until dismissed. */
    val notice: String? get() = message
}
