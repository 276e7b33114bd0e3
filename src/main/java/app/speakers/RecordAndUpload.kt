/*
 * Records one set of samples and enrols it, moving the record view model's state from Recording
 * through Checking to a final step. While recording, the recorder writes level and net seconds
 * into the state. It also receives a check that is true once the view model is cleared or a
 * restart is pending.
 */
package app.speakers

import app.voice.Done
import app.voice.EnrolFailed
import app.voice.Offline
import app.voice.Outcome
import app.voice.Refused
import kotlinx.coroutines.flow.update

internal class RecordAndUpload(private val viewModel: VoiceRecordViewModel) {
    suspend operator fun invoke() {
        val samples = viewModel.recorder.record(
            { level, netSeconds -> viewModel.state.update { it.copy(level = level, netSeconds = netSeconds) } },
            { viewModel.cleared || viewModel.restartPending },
        )
        // This check comes before the samples check, so a pending restart discards whatever was
        // recorded and starts a new session.
        if (viewModel.restartPending) {
            viewModel.startRecording()
            return
        }
        if (samples == null) {
            viewModel.state.update { it.copy(step = VoiceStep.Error, error = null) }
            return
        }
        viewModel.state.update { it.copy(step = VoiceStep.Checking) }
        // Any exception thrown by enrolVoice becomes EnrolFailed with its message, or an empty
        // string when the message is null.
        val outcome = runCatching { viewModel.repository.enrolVoice(viewModel.state.value.name, samples) }
            .getOrElse { EnrolFailed(it.message.orEmpty()) as Outcome }
        viewModel.state.update { current -> mapOutcome(current, outcome) }
    }

    private fun mapOutcome(current: VoiceUiState, outcome: Outcome) = when (outcome) {
        Done -> current.copy(step = VoiceStep.Done)
        Offline -> current.copy(step = VoiceStep.Offline)
        is Refused -> current.copy(step = VoiceStep.Refused, failure = outcome.reason)
        is EnrolFailed -> current.copy(step = VoiceStep.Error, error = outcome.message)
    }
}
