/*
 * Derives the voice pack's status from the records of the unique "voice-pack" work, combined with
 * a refresh counter. Delete and sync bump the counter, so the status is worked out again even when
 * WorkManager emits nothing new. An installed pack always wins over any work state.
 */
package app.voice

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import androidx.work.WorkInfo
import androidx.work.WorkManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first

@Singleton
class VoicePackRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val store: VoicePackStore,
    private val embedder: VoiceEmbedder,
) {
    // Bumped after a delete so that the status is evaluated again.
    private val refreshTrigger = MutableStateFlow(0)

    val status: Flow<VoicePackStatus> =
        combine(workManager().getWorkInfosForUniqueWorkFlow("voice-pack"), refreshTrigger) { infos, _ ->
            val info = infos.firstOrNull()
            if (store.isInstalled()) {
                VoicePackStatus.Installed
            } else {
                when (info?.state) {
                    // Queued or blocked work reports the archive file's current length. Work with
                    // the "voice-pack-wifi" tag reports WaitingForWifi, and other work reports
                    // Downloading.
                    WorkInfo.State.ENQUEUED, WorkInfo.State.BLOCKED ->
                        if (info.tags.contains("voice-pack-wifi")) {
                            VoicePackStatus.WaitingForWifi(store.archiveFile().length())
                        } else {
                            VoicePackStatus.Downloading(store.archiveFile().length())
                        }

                    WorkInfo.State.RUNNING ->
                        VoicePackStatus.Downloading(info.progress.getLong("done", store.archiveFile().length()))

                    WorkInfo.State.FAILED -> {
                        // A positive freeUpMb, such as 120, gives NeedsSpace(120). Otherwise the
                        // status is Failed with the message, or with an empty string when there is
                        // none.
                        val freeUpMb = info.outputData.getInt("freeUpMb", 0)
                        if (freeUpMb > 0) VoicePackStatus.NeedsSpace(freeUpMb) else VoicePackStatus.Failed(info.outputData.getString("message").orEmpty())
                    }

                    else -> VoicePackStatus.NotDownloaded
                }
            }
        }

    fun workManager(): WorkManager = WorkManager.getInstance(context)

    suspend fun deleteVoicePack() {
        // The work is cancelled and the extractor released before the files are deleted. The
        // finished records are then pruned, and the counter bump makes the status read
        // NotDownloaded.
        workManager().cancelUniqueWork("voice-pack")
        embedder.releaseExtractor()
        store.packDir().deleteRecursively()
        workManager().pruneWork()
        refreshTrigger.value = refreshTrigger.value + 1
    }

    /** Waits until the voice pack's download work, if any is queued or running, has finished. */
    suspend fun syncPending() {
        // An empty list satisfies all at once, so this returns straight away when no work exists.
        workManager().getWorkInfosForUniqueWorkFlow("voice-pack").first { infos -> infos.all { it.state.isFinished } }
    }

    /** Clears the records of finished download work and evaluates the status again. */
    suspend fun sync() {
        workManager().pruneWork()
        refreshTrigger.value = refreshTrigger.value + 1
    }
}
