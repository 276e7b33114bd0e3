package app.update

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import com.ralmeren.core.network.dto.AppUpdateDto
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.Json
import remote.ApiService

class UpdateManager(
    private val context: Context,
    private val api: ApiService,
    private val json: Json,
    prefs: UpdatePreferences,
) {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    private val state = MutableStateFlow(UpdateState(null, ErrorPhase.Idle, false))
    val uiState: StateFlow<UpdateState> = state.asStateFlow()
    private val responseCache = lazy(io.ktor.client.plugins.cache.a_2(20))

    private var job: Job? = null
    private var lastCheckMillis = 0L

    fun maybeCheck(force: Boolean) {
        if (force) {
            scope.launch(Dispatchers.IO) {
                updatesDir.deleteRecursively()
            }
        }

        val lastMillis = lastCheckMillis
        val currentMillis = System.currentTimeMillis()
        // Re-check only once an earlier check is at least 30 minutes old, unless forced.
        if (!force && (lastMillis <= 0L || currentMillis - lastMillis < 30 * 60 * 1000L)) return

        lastCheckMillis = 0L
        fetchUpdate(false)
    }

    fun fetchUpdate(forceRefresh: Boolean) {
        if (state.value.isBusy()) return

        job = scope.launch {
            val info = api.getAppUpdate(forceRefresh)
            lastCheckMillis = System.currentTimeMillis()
            state.value = UpdateState(
                info,
                if (info != null) ErrorPhase.Available else ErrorPhase.Idle,
                info != null,
            )
        }
    }

    private suspend fun downloadApk(info: AppUpdateDto, apkFile: File) {
        withContext(Dispatchers.IO) {
            apkFile.parentFile?.mkdirs()
            api.downloadApk(info, apkFile)
        }
    }

    fun startDownloadIfReady() {
        val info = state.value.info
        if (info == null || state.value.isBusy()) return

        job = scope.launch {
            val apkFile = File(updatesDir, "update.apk")
            downloadApk(info, apkFile)
            installApk(apkFile)
        }
    }

    private suspend fun installApk(apkFile: File) {
        if (!context.packageManager.canRequestPackageInstalls()) {
            state.update { it.copy(phase = ErrorPhase.NeedsPermission, promptVisible = true) }
            return
        }

        state.update { it.copy(phase = ErrorPhase.Installing) }

        try {
            withContext(Dispatchers.IO) {
                val installer = context.packageManager.packageInstaller
                val sessionId = installer.createSession(
                    PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL)
                )
                installer.openSession(sessionId).use { session ->
                    session.openWrite("update.apk", 0, apkFile.length()).use { output ->
                        apkFile.inputStream().use { it.copyTo(output) }
                        session.fsync(output)
                    }
                    // The installer reports the outcome to handleResult through this broadcast.
                    val statusIntent = Intent("${context.packageName}.INSTALL_STATUS")
                        .setPackage(context.packageName)
                    val pendingIntent = PendingIntent.getBroadcast(
                        context,
                        sessionId,
                        statusIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE,
                    )
                    session.commit(pendingIntent.intentSender)
                }
            }
        } catch (e: Exception) {
            // 2131821458 is the string resource for the install failure message.
            state.update { it.copy(phase = ErrorPhase.Failed(2131821458, e.message)) }
        }
    }

    fun dismissPrompt() {
        val info = state.value.info
        // 73 is the installed version code; a mandatory update cannot be dismissed.
        if (info != null && 73 < info.minVersionCode) return

        if (!state.value.isBusy()) {
            state.update {
                it.copy(
                    phase = if (it.hasError()) ErrorPhase.Available else it.phase,
                    promptVisible = false,
                )
            }
        }
    }

    fun handleResult(resultCode: Int, errorMessage: String?) {
        when (resultCode) {
            PackageInstaller.STATUS_SUCCESS -> {
                scope.launch(Dispatchers.IO) {
                    updatesDir.deleteRecursively()
                }
                state.update { it.copy(phase = ErrorPhase.Idle, promptVisible = false) }
            }

            PackageInstaller.STATUS_FAILURE_ABORTED -> {
                state.update { it.copy(phase = ErrorPhase.Available) }
            }

            else -> {
                state.update { it.copy(phase = ErrorPhase.Failed(2131821458, errorMessage)) }
            }
        }
    }

    val updatesDir: File
        get() = File(context.cacheDir, "updates")
}
