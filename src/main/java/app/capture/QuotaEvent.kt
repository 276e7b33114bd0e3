/*
 * Emitted when a chunk upload gets status 402: a stop reason plus an optional message.
 */
package app.capture

data class QuotaEvent(val stop: StopReason, val message: String?)
