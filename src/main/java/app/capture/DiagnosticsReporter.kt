/*
 * Assembles one report from the event log, app version and device fields and posts it; any
 * exception from the call becomes false instead of propagating.
 */
package app.capture

import android.os.Build
import app.chat.DoppioApiService
import com.ralmeren.core.network.dto.DiagnosticsDto
import javax.inject.Inject
import javax.inject.Singleton

/** Sends the capture log ([EventLog]) to support with the app's version and the device. */
@Singleton
class DiagnosticsReporter @Inject constructor(
    private val api: DoppioApiService,
    private val log: EventLog,
) {
    /** Posts the report to `api/diagnostics`; true when the backend took it. */
    suspend fun sendDiagnostics(): Boolean = runCatching {
        val device = "${Build.MANUFACTURER} ${Build.MODEL} (Android ${Build.VERSION.RELEASE})"
        // The raw body is closed at once, since only success matters.
        api.submitDiagnostics(DiagnosticsDto(log.dump(), "0.9.34", device)).close()
    }.isSuccess
}
