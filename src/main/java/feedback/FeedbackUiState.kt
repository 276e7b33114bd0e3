package feedback

/**
 * Form state; type defaults to "idea", one of the feedbackTypes keys.
 */
data class FeedbackUiState(
    val type: String = "idea",
    val rating: Int? = null,
    val message: String = "",
    val sending: Boolean = false,
    val submitted: Boolean = false,
    val error: String? = null,
    /** Set when the server rejects a submission as rate limited, as distinct from a generic failure. */
    val rateLimited: Boolean = false,
)
