package app.share

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import app.chat.DoppioApiService
import Z7.I_2
import h1.b_2
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import y3.e_2

class FileExporter(
    val context: Context,
    val api: DoppioApiService
) {
    companion object {
        @JvmStatic
        fun toContentUri(e: FileExporter, file: File): Uri {
            val appCtx = e.context

            val strategy = FileProvider.c(appCtx, appCtx.packageName + ".fileprovider")

            val safe = try {
                // The canonical path resolves symlinks and "..", so the root check below sees the
                // real location.
                file.canonicalPath
            } catch (err: IOException) {
                throw IllegalArgumentException("Failed to resolve canonical path for $file")
            }

            // Pick the longest configured root that contains the file.
            var currentBest: MutableMap.MutableEntry<String, File>? = null
            for (pair in strategy.b.entries) {
                val root = pair.value
                val rootPath = root.path
                if (b_2.a(safe, rootPath)) {
                    // The longest root wins so nested roots map to their most specific name.
                    if (currentBest == null || rootPath.length > currentBest.value.path.length) {
                        currentBest = pair
                    }
                }
            }
            if (currentBest == null) {
                throw IllegalArgumentException("Failed to find configured root that contains $safe")
            }

            val winner = currentBest
            val winningRoot = winner.value.path
            // Skips the separator: root "/data/cache" and file "/data/cache/exports/a.json" leave
            // "exports/a.json".
            val trim = if (winningRoot.endsWith("/")) winningRoot.length else winningRoot.length + 1
            val trimmedCanon = safe.substring(trim)
            // Slashes are kept in the relative path, so only individual segments get escaped.
            val encodedVirt = Uri.encode(winner.key) + '/' + Uri.encode(trimmedCanon, "/")
            return Uri.Builder()
                .scheme("content")
                .authority(strategy.a)
                .encodedPath(encodedVirt)
                .build()
        }

        @JvmStatic
        @Throws(IOException::class)
        fun writeToCacheFile(e: FileExporter, s: String, i: I_2): File {
            // The exports folder under cacheDir must be inside a root configured for the provider,
            // or toContentUri throws.
            val localDir = File(e.context.cacheDir, "exports")
            // mkdirs returns false when the folder already exists, so its result is ignored.
            localDir.mkdirs()
            // A file with the same name is overwritten.
            val locator = File(localDir, s)
            val exportStream = i.O().Y()
            // Both streams are closed even if the copy throws.
            exportStream.use { tx ->
                FileOutputStream(locator).use { fx ->
                    e_2.R(tx, fx)
                }
            }
            return locator
        }
    }
}
