/*
 * Sends a fire-and-forget ping on the class's own IO scope each time onAppForeground is called, so
 * the caller never waits on the network or the install id lookup.
 */
package analytics

import app.chat.DoppioApiService
import app.update.InstallIdStore
import com.ralmeren.core.network.dto.TelemetryPingDto
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Tells the backend that this install is in use: one anonymous ping (the install id) each time
 * the app comes to the foreground. A failed ping is dropped.
 */
@Singleton
class Telemetry @Inject constructor(
    private val api: DoppioApiService,
    private val installIds: InstallIdStore,
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun onAppForeground() {
        scope.launch {
            // Any exception, a failed request included, is caught by runCatching and dropped; on
            // success the returned result is closed.
            runCatching { api.sendTelemetryPing(TelemetryPingDto(installIds.getInstallId())).close() }
        }
    }
}
