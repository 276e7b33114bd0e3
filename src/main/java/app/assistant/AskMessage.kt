/*
 * One chat entry: its role, text, and optional citations and follow-ups.
 */
package app.assistant

data class AskMessage(
    val role: String,
    val text: String,
    val citations: List<String> = emptyList(),
    val followups: List<String> = emptyList()
)
