package app.assistant

/**
 * Section captions for a summary: decisions, next steps and actions.
 */
internal data class Labels(
    val decisions: String,
    val nextSteps: String,
    val actions: String,
) {
    /** The action items' caption under the name the copy of a shared meeting reads. */
    val actionItems: String get() = actions
}
