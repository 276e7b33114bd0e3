package app.share

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import app.assistant.UiState
import app.chat.DoppioApiService
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import javax.inject.Inject
import okhttp3.ResponseBody

class FileExporter @Inject constructor(
    @ApplicationContext val context: Context,
    val api: DoppioApiService
) {
    /** Exports the user's data as a JSON file to share, or null when that fails. */
    suspend fun export(): Shareable? = exportJson(this)

    /** Exports session [sessionId] as a "pdf" or "docx" file to share, or null when that fails. */
    suspend fun export(format: String, sessionId: String): Shareable? = exportDocument(this, format, sessionId)
    /** Exports the session that [state] shows, as the server writes it, or null when that fails. */
    suspend fun export(context: Context, state: UiState): Uri? {
        val id = state.detail?.session?.id ?: return null
        return runCatching { toContentUri(this, writeToCacheFile(this, "session-$id", api.exportSession(id, null))) }.getOrNull()
    }

    companion object {
        @JvmStatic
        fun toContentUri(e: FileExporter, file: File): Uri {
            val appCtx = e.context

            return FileProvider.getUriForFile(appCtx, appCtx.packageName + ".fileprovider", file)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun writeToCacheFile(e: FileExporter, s: String, i: ResponseBody): File {
            // The exports folder under cacheDir must be inside a root configured for the provider,
            // or toContentUri throws.
            val localDir = File(e.context.cacheDir, "exports")
            // mkdirs returns false when the folder already exists, so its result is ignored.
            localDir.mkdirs()
            // A file with the same name is overwritten.
            val locator = File(localDir, s)
            val exportStream = i.byteStream()
            // Both streams are closed even if the copy throws.
            exportStream.use { tx ->
                FileOutputStream(locator).use { fx ->
                    tx.copyTo(fx)
                }
            }
            return locator
        }
    }
}
