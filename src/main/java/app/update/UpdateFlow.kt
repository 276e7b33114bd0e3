/*
 * Performs one update attempt: reuse or download the versioned APK, verify it, then pass it to
 * install. The state flow moves through Verifying, or to an Error phase on failure. Cancellation
 * is rethrown after cleanup, while any other exception becomes an Error phase.
 */
package app.update

import com.ralmeren.core.network.dto.AppUpdateDto
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.update

// Resolves the local APK (reusing a verified one when possible) and installs it.
// On cancellation the partial file is removed and the exception is rethrown.
internal suspend fun UpdateManager.runUpdateFlow(manifest: AppUpdateDto) {
    val targetFile = File(getUpdatesDir(), "doppio-${manifest.versionCode}.apk")
    try {
        // An APK already on disk that passes verifyApk skips the download entirely.
        val alreadyVerified = withContext(Dispatchers.IO) { verifyApk(targetFile, manifest) }
        if (!alreadyVerified) {
            downloadApk(manifest, targetFile)
            // Verify off the main thread; a failed check discards the file.
            state.update { it.copy(phase = UpdatePhase.Verifying) }
            val verified = withContext(Dispatchers.IO) { verifyApk(targetFile, manifest) }
            // A download that fails verification is deleted so it is not reused. An Error phase is
            // set and the method returns without installing.
            if (!verified) {
                targetFile.delete()
                state.update { it.copy(phase = Error(2131821456, null)) }
                return
            }
        }
        install(targetFile)
    } catch (e: Exception) {
        // Drop the partial so a retry re-downloads cleanly.
        File(getUpdatesDir(), "${targetFile.name}.part").delete()
        // After the .part cleanup above, cancellation propagates unchanged. Only other exceptions
        // are turned into an Error phase.
        if (e is CancellationException) throw e
        state.update { it.copy(phase = Error(2131821457, null)) }
    }
}
