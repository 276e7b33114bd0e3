package app.capture2

/**
 * The defaults describe the idle state with no message and no quota flag.
 */
data class UiState(
    val phase: UploadPhase = UploadPhase.Idle,
    val message: String? = null,
    val quota: Boolean = false,
)
