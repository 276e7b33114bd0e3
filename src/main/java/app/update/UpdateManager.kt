/*
 * UI actions and install results all change one state flow holding the offered release, a phase
 * and a prompt flag, and the UI reads it through uiState. Each check or download runs as a single
 * coroutine kept in job, so it can be cancelled. Checks are throttled by lastCheckMillis, and the
 * updates cache directory holds the downloads until the install succeeds or a forced check clears
 * it.
 */
package app.update

import android.content.Context
import android.content.pm.PackageInstaller
import app.chat.DoppioApiService
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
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

/**
 * The self-updater: checks for a newer release (on start, on resume and when the user asks),
 * downloads and verifies its APK and installs it through the system's package installer. The steps
 * are in the extension files beside it; [state] tells the UI where the update stands.
 */
@Singleton
class UpdateManager @Inject constructor(
    @ApplicationContext val context: Context,
    internal val api: DoppioApiService,
    internal val json: Json,
    prefs: InstallIdStore,
) {

    /**
     * Runs on the main thread, and SupervisorJob keeps one failed launch from cancelling the
     * others.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * It starts with no release offered, the phase Idle and no prompt.
     */
    val state = MutableStateFlow(UpdateState(null, UpdatePhase.Idle, false))
    val uiState: StateFlow<UpdateState> = state.asStateFlow()
    /** The client the APK download uses (updateHttpClient). */
    internal val responseCache = lazy { updateHttpClient() }

    /**
     * Holds the latest check or download so that cancelDownload can stop it.
     */
    private var job: Job? = null
    /**
     * Zero until a check started by fetchUpdate completes, and maybeCheck without force returns
     * while it is zero.
     */
    var lastCheckMillis = 0L

    fun maybeCheck(force: Boolean) {
        // A forced check first deletes any earlier downloads off the main thread.
        if (force) {
            scope.launch(Dispatchers.IO) {
                getUpdatesDir().deleteRecursively()
            }
        }

        val lastMillis = lastCheckMillis
        val currentMillis = System.currentTimeMillis()
        // Re-check only once an earlier check is at least 30 minutes old, unless forced.
        if (!force && (lastMillis <= 0L || currentMillis - lastMillis < 30 * 60 * 1000L)) return

        // Zeroed while the new check runs, so unforced calls return until it completes.
        lastCheckMillis = 0L
        fetchUpdate(false)
    }

    /**
     * Checks for a newer release unless a check or download is running; [forceRefresh] marks a
     * check the user asked for, whose failure is shown.
     */
    fun fetchUpdate(forceRefresh: Boolean) {
        if (state.value.isActionable()) return

        job = scope.launch {
            checkUpdateCoroutine(forceRefresh)
            // This is reached only when the check returns normally, so a cancelled check leaves
            // the timestamp at zero.
            lastCheckMillis = System.currentTimeMillis()
        }
    }

    /** Downloads, verifies and installs the release on offer, unless a check or download is running. */
    fun startDownloadIfReady() {
        val info = state.value.info
        if (info == null || state.value.isActionable()) return

        // The phase is set before the coroutine starts, so the UI sees the change at once.
        state.update { it.copy(phase = UpdatePhase.Initial) }
        job = scope.launch {
            runUpdateFlow(info)
        }
    }

    /** Stops a running download and deletes its partial file. */
    fun cancelDownload() {
        job?.cancel()
        // listFiles returns null when the directory is missing, and then nothing is deleted.
        getUpdatesDir().listFiles(PartFileFilter())?.forEach { it.delete() }
        state.update { it.copy(phase = UpdatePhase.Idle) }
    }

    /**
     * Installs [apkFile]; without the permission to install packages the state waits for it
     * (MainActivity finishes the install on resume once it is given).
     */
    suspend fun install(apkFile: File) {
        // Without the permission, the phase is set and the prompt is raised so the user can grant
        // it.
        if (!context.packageManager.canRequestPackageInstalls()) {
            state.update { it.copy(phase = UpdatePhase.ReadyToInstall, prompt = true) }
            return
        }

        state.update { it.copy(phase = UpdatePhase.Installing) }

        try {
            // The installer is called off the main thread, and any exception it throws becomes an
            // Error phase carrying its message.
            withContext(Dispatchers.IO) {
                installApk(apkFile)
            }
        } catch (e: Exception) {
            // 2131821458 is the string resource for the install failure message.
            state.update { it.copy(phase = Error(2131821458, e.message)) }
        }
    }

    fun dismissPrompt() {
        val info = state.value.info
        // 73 is the installed version code; a mandatory update cannot be dismissed.
        if (info != null && 73 < info.minVersionCode) return

        // Nothing changes while a check or download runs. Otherwise an error falls back to
        // Available, so the release is still offered, and every other phase is kept.
        if (!state.value.isActionable()) {
            state.update {
                it.copy(
                    phase = if (it.hasError()) UpdatePhase.Available else it.phase,
                    prompt = false,
                )
            }
        }
    }

    /**
     * Maps a PackageInstaller status code. Success deletes the downloads and clears the prompt, an
     * abort returns to Available so the install can be retried, and any other code becomes the
     * install error.
     */
    fun handleResult(resultCode: Int, errorMessage: String?) {
        when (resultCode) {
            PackageInstaller.STATUS_SUCCESS -> {
                scope.launch(Dispatchers.IO) {
                    getUpdatesDir().deleteRecursively()
                }
                state.update { it.copy(phase = UpdatePhase.Idle, prompt = false) }
            }

            PackageInstaller.STATUS_FAILURE_ABORTED -> {
                state.update { it.copy(phase = UpdatePhase.Available) }
            }

            else -> {
                state.update { it.copy(phase = Error(2131821458, errorMessage)) }
            }
        }
    }

    /**
     * Lives under the cache directory, where downloads and partial files are kept.
     */
    fun getUpdatesDir(): File = File(context.cacheDir, "updates")
}
