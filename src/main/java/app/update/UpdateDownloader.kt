/*
 * Downloads the manifest's APK into a .part file, then renames it to the target. Downloading is
 * refused unless the resolved URL is HTTPS on one of two allowed hosts. Progress goes into state
 * as Downloading phases. Cancelling the coroutine both stops the read loop and cancels the HTTP
 * call.
 */
package app.update

import com.ralmeren.core.network.dto.AppUpdateDto
import java.io.File
import java.io.IOException
import java.net.URI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import okhttp3.Request

// Streams the APK to disk with cooperative cancellation, a host allowlist, and
// progress updates. Writes to <name>.part and renames on completion.
internal suspend fun UpdateManager.downloadApk(manifest: AppUpdateDto, target: File): Unit = withContext(Dispatchers.IO) {
    getUpdatesDir().mkdirs()
    val part = File(getUpdatesDir(), "${target.name}.part")
    // Relative paths are resolved against the website host.
    val resolved = when {
        manifest.url.startsWith("http://") || manifest.url.startsWith("https://") ->
            manifest.url
        else -> "https://updates.example".trimEnd('/') + "/" + manifest.url.trimStart('/')
    }
    // A malformed URL yields null here, which makes trusted false and ends in the IOException
    // below.
    val uri: URI? = try { URI(resolved) } catch (e: Throwable) { null }
    val trustedHosts = listOf(
        URI("https://updates.example").host?.lowercase(),
        URI("https://storage.example").host?.lowercase(),
    )
    // The URL must use https, carry no user-info part, and have a host matching one allowed host,
    // compared case-insensitively.
    val trusted = uri != null &&
        uri.scheme.equals("https", ignoreCase = true) &&
        uri.userInfo == null &&
        uri.host?.lowercase() in trustedHosts
    if (!trusted) throw IOException("Update URL not allowed")

    val http = responseCache.value
    val request = Request.Builder().url(resolved).build()
    val call = http.newCall(request)
    // Cancel the in-flight call when the job completes so a blocked read() returns.
    coroutineContext[Job]?.invokeOnCompletion { call.cancel() }
    call.execute().use { response ->
        if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
        val body = response.body ?: throw IOException("empty body")
        // Example: a Content-Length of 5000000 is used as is. A missing or zero length falls back
        // to manifest.sizeBytes, and failing that to -1, which marks the total as unknown.
        val total = (body.contentLength().takeIf { it > 0 } ?: manifest.sizeBytes ?: -1L)
        state.update { it.copy(phase = UpdatePhase.Downloading(0L, total)) }

        var downloaded = 0L
        var lastReported = 0L
        val reportStep = (1 shl 17) // 128 KiB
        body.source().inputStream().use { input ->
            part.outputStream().use { out ->
                val buf = ByteArray(1 shl 16)
                while (true) {
                    // Checks for cancellation before each read, so a cancelled job stops between
                    // 64 KiB chunks.
                    coroutineContext.ensureActive()
                    val n = input.read(buf)
                    if (n < 0) break
                    out.write(buf, 0, n)
                    downloaded += n
                    // Example: with 64 KiB reads, a report fires every 128 KiB, roughly every
                    // second chunk. The equality branch adds a final report at exactly the known
                    // total; it cannot fire when total is -1.
                    if (downloaded - lastReported >= reportStep || downloaded == total) {
                        lastReported = downloaded
                        state.update { it.copy(phase = UpdatePhase.Downloading(downloaded, total)) }
                    }
                }
            }
        }
    }
    // Clears any existing target so the finished .part can take its name.
    target.delete()
    if (!part.renameTo(target)) throw IOException("rename failed")
}
