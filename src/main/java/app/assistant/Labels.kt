package app.assistant

/**
 * Section captions for a summary: decisions, next steps and actions.
 */
internal data class Labels(
    val decisions: String,
    val nextSteps: String,
    val actions: String,
)
