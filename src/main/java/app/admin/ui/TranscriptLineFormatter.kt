/*
 * Formats one transcript line, taken from either of two sources chosen by kind, as start time, an
 * optional speaker label and the text.
 */
package app.admin.ui

import com.ralmeren.core.network.dto.SharedLineDto
import entity.TranscriptSegmentEntity

/**
 * One transcript line as copied: "[m:ss] Speaker: text", the speaker's label shown through
 * [speakerName] (ProfileActionLambda). [kind] 0 formats a shared meeting's line, any other a
 * stored session's segment.
 */
class TranscriptLineFormatter(private val kind: Int, private val speakerName: (Any?) -> Any?) : (Any?) -> CharSequence {
    override fun invoke(line: Any?): CharSequence {
        // The value of kind decides the cast, so a line of the other type throws
        // ClassCastException.
        val (startMs, speaker, text) = if (kind == 0) {
            val l = line as SharedLineDto
            Triple(l.startMs, l.speakerName, l.text)
        } else {
            val s = line as TranscriptSegmentEntity
            Triple(s.startMs, s.speakerName ?: s.speaker, s.text)
        }
        // Whole seconds, then minutes with no hour wrap: 125400 ms gives [2:05], and 3725000 ms
        // gives [62:05].
        val seconds = startMs / 1000
        val time = "[%d:%02d]".format(seconds / 60, seconds % 60)
        return if (speaker.isNullOrBlank()) "$time $text" else "$time ${speakerName(speaker)}: $text"
    }
}
