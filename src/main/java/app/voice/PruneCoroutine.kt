/*
 * Suspend callback that runs a sync through the downloader's api.
 */
package app.voice

class PruneCoroutine(
    private val downloader: VoicePackDownloader,
) : suspend () -> Unit {
    override suspend fun invoke() {
        downloader.api.sync()
    }
}
