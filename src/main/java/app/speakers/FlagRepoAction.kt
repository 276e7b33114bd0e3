/*
 * Passes the enabled flag to the repository's updateVoiceSettings and returns its result.
 */
package app.speakers

internal class FlagRepoAction(
    private val viewModel: VoicePackViewModel,
    private val enabled: Boolean,
) {
    suspend operator fun invoke() = viewModel.repository.updateVoiceSettings(enabled)
}
