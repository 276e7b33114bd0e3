/*
 * Asks the session repository for one recording's upload target, and discards the result or any
 * failure.
 */
package app.capture

import kotlinx.coroutines.CoroutineScope

internal class FetchUploadTarget(
    private val manager: LiveCaptureController,
    private val recordingKey: String,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        runCatching { manager.sessionRepo.fetchUploadTarget(recordingKey) }
    }
}
