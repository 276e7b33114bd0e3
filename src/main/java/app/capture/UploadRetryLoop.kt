/*
 * Pushes pending batch uploads and then syncs widget minutes through billing, each in its own
 * runCatching so one failing does not skip the other.
 */
package app.capture

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class UploadRetryLoop(private val manager: LiveCaptureController) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Two passes, one minute apart; failures are ignored.
        repeat(2) { attempt ->
            if (attempt > 0) delay(60_000)
            runCatching { manager.sessionRepo.uploadPendingBatches() }
            runCatching { manager.billing.get().syncWidgetMinutes() }
        }
    }
}
