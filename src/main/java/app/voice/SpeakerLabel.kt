/*
 * Holds one speaker label with its speech time, overlaps and segment lists.
 */
package app.voice

data class SpeakerLabel(val label: String, val speechSeconds: Float, val overlapsWith: List<String>, val segments: List<Any>, val shortRun: List<Any>)
