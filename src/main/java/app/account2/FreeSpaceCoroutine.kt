package app.account2

import app.ui.components.formatBytes
import kotlinx.coroutines.flow.update

/** Deletes the on-disk audio cache. Transcript and summary text is kept; only the audio files
 *  are removed. The remaining cache size is then re-measured from the cache directory. */
internal suspend fun AccountViewModel.freeSpaceCoroutine() {
    // A failed delete is reported as zero bytes freed rather than thrown, so busy is still cleared
    // below.
    val removed = runCatching { sessions.deleteReadyAudioFiles() }.getOrDefault(0L)
    // The size is re-measured from the directory, not reduced by removed; a missing or unreadable
    // directory counts as 0.
    state.update {
        it.copy(
            busy = false,
            localAudioBytes = audioStore.directory.listFiles()?.sumOf { file -> file.length() } ?: 0L,
            message = """Freed ${formatBytes(removed)}. Transcripts and summaries are kept.""",
        )
    }
}
