package app.speakers

internal class AwaitAndNotify(
    private val viewModel: VoicePackViewModel,
    private val onDone: () -> Unit,
) {
    /**
     * onDone runs only after syncPending returns; if it throws, onDone is skipped.
     */
    suspend operator fun invoke() {
        viewModel.pack.syncPending()
        onDone()
    }
}
