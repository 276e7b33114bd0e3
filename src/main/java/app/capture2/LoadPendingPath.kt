/*
 * Stops the shared recorder and, if it returns a path, offers that path to the sheet's path
 * channel.
 */
package app.capture2

internal class LoadPendingPath(
    private val viewModel: SheetViewModel,
) {
    suspend operator fun invoke() {
        val path = viewModel.recording.stop()
        if (path != null) {
            viewModel.pathChannel.tryEmit(path)
        }
    }
}
