package app.capture

import android.content.Context
import java.io.File

class AudioFileCache(context: Context) {
    val directory = File(context.filesDir, "recordings").also { it.mkdirs() }

    fun deleteFile(path: String) {
        // Failures are ignored; a missing or undeletable file is silently left alone.
        runCatching { File(path).delete() }.getOrDefault(false)
    }
}
