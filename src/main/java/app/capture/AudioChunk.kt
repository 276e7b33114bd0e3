/*
 * Holds one recorded chunk: its sequence index, its start time in milliseconds and its WAV bytes.
 */
package app.capture

data class AudioChunk(val index: Int, val startMs: Long, val wav: ByteArray)
