/*
 * Chat event that carries only an error message string.
 */
package app.chat

data class Error(val message: String) : ChatEvent
