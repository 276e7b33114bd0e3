/*
 * Closing chat event that carries lists of citations and follow-ups.
 */
package app.chat

data class Done(val citations: List<String>, val followups: List<String>) : ChatEvent
