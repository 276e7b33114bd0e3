/*
 * One piece of streamed answer text, delivered as a chat event.
 */
package app.chat

data class Delta(val text: String) : ChatEvent
