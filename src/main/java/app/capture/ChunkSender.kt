package app.capture

import kotlinx.coroutines.CoroutineScope

class ChunkSender(
    private val uploader: RecordingRecovery,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Recovery errors are swallowed, so this call always returns normally.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // A failure in the first step does not keep the second from running
        runCatching { uploader.recoverOrphanedFiles() }
        runCatching { uploader.repairStuckSessions() }
    }
}
