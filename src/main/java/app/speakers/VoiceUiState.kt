/*
 * Holds the enrolment step, the display name, the input level, the net recorded seconds, and the
 * last attempt's failure reason or error message.
 */
package app.speakers

import app.voice.VoiceFailure

data class VoiceUiState(
    val step: VoiceStep,
    val name: String,
    val level: Float,
    val netSeconds: Float,
    val failure: VoiceFailure?,
    val error: String?,
) {
    override fun toString() =
        "Ui(step=$step, name=$name, level=$level, netSeconds=$netSeconds, failure=$failure, error=$error)"
}
