/*
 * Resumes or restarts the model download into the store's part file. It then hashes the finished
 * file with SHA-256 and renames it to the model file name only when the digest matches. A part
 * file of the wrong size or with a wrong digest is deleted before an exception is thrown, so the
 * next call starts from zero.
 */
package app.voice

import app.errors.AppException as ApiException
import java.io.File
import java.io.IOException
import java.security.MessageDigest

/**
 * Downloads, checksums, and installs the speaker model.
 */
class VoicePackInstaller(
    private val store: VoicePackStore,
    private val reporter: ProgressReporter,
) {
    suspend fun install() {
        if (store.isInstalled()) return
        store.directory().mkdirs()
        val part = store.partFile()
        // An empty file or one larger than the expected size counts as zero; a 30000000-byte file
        // is discarded and downloaded again.
        val resume = part.length().takeIf { it in 1..28281138L } ?: 0L
        if (resume == 0L) part.delete()
        if (resume < 28281138L) store.download(resume, reporter)
        // Only a file of exactly the expected size is hashed. A short download falls through to
        // deletion.
        if (store.partFile().length() == 28281138L) {
            val digest = MessageDigest.getInstance("SHA-256")
            store.partFile().inputStream().use { input ->
                val buffer = ByteArray(64 * 1024)
                while (true) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    digest.update(buffer, 0, read)
                }
            }
            // Each byte becomes two lowercase hex digits, matching the form of the stored string.
            if (digest.digest().joinToString("") { "%02x".format(it) } == "f682b514c05d947ee3fa91cd6ec6c5c7543479a128373fa29b1faedccd21fd11") {
                if (!store.partFile().renameTo(File(store.directory(), "3dspeaker_speech_campplus_sv_zh-cn_16k-common.onnx"))) {
                    throw IOException("Could not store the voice pack")
                }
                return
            }
        }
        store.partFile().delete()
        throw ApiException("Voice pack failed its checksum")
    }
}
