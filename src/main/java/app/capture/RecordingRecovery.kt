/*
 * Repairs leftovers of interrupted recordings, and does so only while the recorder is idle.
 * recoverOrphanedFiles takes rec-*.wav files in the audio cache that no database row references.
 * It patches their WAV header sizes, renames them to recovered-* and queues them for upload under
 * a dated title. repairStuckSessions deletes stuck sessions with under a second of audio. It hands
 * the rest to the finalizer with a computed duration and chunk count.
 */
package app.capture

import app.billing.SessionRepository
import app.chat.Failure
import app.session.dao.LocalAudioDao
import app.session.dao.SessionDao
import java.io.File
import java.io.RandomAccessFile
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

@Singleton
class RecordingRecovery @Inject constructor(
  private val audioStore: AudioFileCache,
  private val database: SessionDao,
  private val recording: LiveCaptureController,
  private val sessionDao: LocalAudioDao,
  private val sessionRepo: SessionRepository,
  private val finisher: Finalizer,
  private val log: EventLog,
) {
  private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

  suspend fun recoverOrphanedFiles() {
    if (recording.state.value.phase != RecorderPhase.Idle) return
    val knownPaths = database.localAudioPaths()
      .toHashSet()
    // Files modified within the last minute are left alone.
    val cutoff = System.currentTimeMillis() - 60_000L
    // listFiles can return null, and orEmpty turns that into an empty list.
    val orphans = audioStore.directory.listFiles().orEmpty().toList()
      .filter { it.name.startsWith("rec-") && it.name.endsWith(".wav") }
      .filter { it.absolutePath !in knownPaths }
      .filter { it.lastModified() < cutoff }

    orphans.forEach { file ->
      if (file.length() <= 44L) {
        file.delete()
        return@forEach
      }

      // The start time comes from the name, so rec-123.wav gives 123; a non-numeric name falls
      // back to the modification time.
      val millis = file.name.substringAfter("rec-").substringBefore(".wav").toLongOrNull()
        ?: file.lastModified()

      // Patch the RIFF size (offset 4) and data size (offset 40) of the 44-byte WAV header.
      RandomAccessFile(file, "rw").use { out ->
        val dataSize = (out.length() - 44L).coerceAtMost(0xFFFFFFFFL)
        // For example, a 1,044-byte file gives a dataSize of 1,000 and a RIFF size of 1,036.
        out.seek(4)
        out.write((dataSize + 36).toLittleEndian32())
        out.seek(40)
        out.write(dataSize.toLittleEndian32())
      }

      val dir = file.parentFile
      val lastSegmentName = file.name.replaceFirst("rec-", "recovered-")
      val target = File(dir, lastSegmentName)
      // The new prefix stops later passes from matching the file again. If the rename fails, the
      // file is skipped with its header already patched.
      if (!file.renameTo(target)) return@forEach
      val filePath = target.absolutePath
      val title = "Recovered recording · " + SimpleDateFormat("MMM d, h:mm a", Locale.getDefault()).format(Date(millis))

      recording.enqueueUpload(
        path = filePath,
        mime = "audio/wav",
        title = title,
      )
    }
  }

  suspend fun repairStuckSessions() {
    if (recording.state.value.phase != RecorderPhase.Idle) return
    val local = sessionDao.sessionsStuck()

    for (s in local) {
      // A session is skipped only when the refresh fails and no local status exists.
      if (sessionRepo.refreshSession(s.id) is Failure && sessionRepo.dao.getStatus(s.id) == null) continue
      val st = sessionRepo.dao.getStatus(s.id)
      if (st != null && st != "RECORDING" && st != "SAVING") continue

      val f = database.findBySessionId(s.id)?.filePath?.let { File(it) }?.takeIf { it.exists() && it.name.endsWith(".wav") }
      val audioBytes = if (f == null) 0L else (f.length() - 44L).coerceAtLeast(0L)

      // 32,000 bytes make one second of audio.
      if (f == null || audioBytes < 32_000L) {
        // A session with no .wav file, or with under one second of audio, is deleted.
        log.add("recovery: ${s.id} stuck in $st with no audio → deleting")
        sessionRepo.deleteSession(s.id)
        continue
      }

      // For example, 100,000 audio bytes give 3 seconds.
      val durationSec = (audioBytes / 32 / 1000)
        .toInt()
        .coerceAtLeast(1)

      log.add("recovery: ${s.id} stuck in $st with ${durationSec}s of audio → re-post + finalize")

      val filePath = f.absolutePath
      val chunkBytes = 1_440_000L
      // This rounds up, so 2,000,000 bytes make 2 chunks.
      val chunkCount = if (audioBytes <= 0L) 0 else ((audioBytes + chunkBytes - 1L) / chunkBytes).toInt()

      finisher.scheduleRetry(
        s.id,
        filePath,
        durationSec,
        emptySet(),
        chunkCount,
      )
    }
  }

  /**
   * Writes the low byte first, so 1,036 becomes 0C 04 00 00.
   */
  private fun Long.toLittleEndian32(): ByteArray = byteArrayOf(
    (this and 0xFF).toByte(),
    ((this shr 8) and 0xFF).toByte(),
    ((this shr 16) and 0xFF).toByte(),
    ((this shr 24) and 0xFF).toByte(),
  )
}
