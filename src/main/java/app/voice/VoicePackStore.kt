/*
 * Keeps the voice pack under the app's private files and fetches it over HTTP into a part file.
 * download resumes with a Range request when given a start offset, appends or overwrites depending
 * on whether the server honoured it, and reports the byte count to a suspending callback.
 * isInstalled looks only for the model file, so a part file alone never counts as installed.
 */
package app.voice

import android.content.Context
import app.BuildConfig
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.OkHttpClient
import okhttp3.Request

/** The voice pack's files on the phone and its download from [BuildConfig.VOICE_PACK_URL]. */
@Singleton
class VoicePackStore @Inject constructor(@ApplicationContext private val context: Context) {

    /** The folder that holds the pack. */
    fun directory(): File = File(context.filesDir, "voice_pack")

    /** The pack's folder, deleted with the pack. */
    fun packDir(): File = directory()

    /** The download in progress, renamed to the model once it is checked. */
    fun partFile(): File = File(directory(), "$MODEL.part")

    /** What is downloaded so far. */
    fun archiveFile(): File = partFile()

    /**
     * True only for the model file itself; a partial download in partFile never counts.
     */
    fun isInstalled(): Boolean = File(directory(), MODEL).isFile

    /**
     * Appends the pack from byte [resumeFrom] onwards to [partFile], reporting the bytes on the
     * phone to [reporter] as they come.
     */
    suspend fun download(resumeFrom: Long, reporter: suspend (Long) -> Unit) {
        // The Range header is added only when resuming; "bytes=N-" asks for everything from byte N
        // to the end.
        val request = Request.Builder().url(BuildConfig.VOICE_PACK_URL)
            .apply { if (resumeFrom > 0) header("Range", "bytes=$resumeFrom-") }
            .build()
        // use closes the response on every exit, including the IOException thrown for a
        // non-success status before the file is touched.
        OkHttpClient().newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("Voice pack download failed: HTTP ${response.code}")
            // A server that ignores the range sends the whole file, which then starts over.
            val append = resumeFrom > 0 && response.code == 206
            // done counts bytes on the phone, not bytes received, so progress carries on from
            // resumeFrom when appending.
            var done = if (append) resumeFrom else 0L
            // With append false the stream truncates the part file, so a 200 reply to a range
            // request restarts from an empty file.
            java.io.FileOutputStream(partFile(), append).use { out ->
                val input = response.body!!.byteStream()
                val buffer = ByteArray(64 * 1024)
                // reported holds the last count sent, so reports come about once per million
                // bytes: resuming at 5_000_000, the first report is at the first count of
                // 6_000_000 or more.
                var reported = done
                while (true) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    out.write(buffer, 0, read)
                    done += read
                    if (done - reported >= 1_000_000) {
                        reporter(done)
                        reported = done
                    }
                }
            }
            // A last report after the stream ends gives the final total, even when fewer than a
            // million bytes came since the previous one.
            reporter(done)
        }
    }

    /**
     * SIZE is what Downloading.progress divides by.
     */
    companion object {
        /** The model's file name in [directory]. */
        const val MODEL = "3dspeaker_speech_campplus_sv_zh-cn_16k-common.onnx"

        /** The pack's size in bytes. */
        const val SIZE = 28_281_138L
    }
}
