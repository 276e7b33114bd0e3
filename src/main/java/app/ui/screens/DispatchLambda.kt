/*
 * Runs one of several deferred UI and WorkManager actions, selected by caseIndex, using four
 * untyped slots that each branch casts to the types it needs. Cases 0 to 4 each return Unit after
 * one action: submitting a payment, resetting a state and invoking a callback, sharing a link,
 * merging edited form fields into JSON, or resolving microphone and notification permissions. Any
 * other index promotes a work item to the foreground, starts the foreground service, posts its
 * notification and returns null.
 */
package app.ui.screens

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import androidx.work.ForegroundInfo
import androidx.work.Logger
import androidx.work.impl.Processor
import androidx.work.impl.foreground.SystemForegroundDispatcher
import androidx.work.impl.foreground.SystemForegroundService
import androidx.work.impl.model.generationalId
import androidx.work.impl.utils.WorkForegroundUpdater
import androidx.work.impl.utils.newWakeLock
import app.common.shareLink
import app.admin.ui2.Named
import app.admin.ui2.NumberField
import com.ralmeren.core.network.dto.ShareLinkDto
import java.util.UUID
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * The slots carry no types, so a wrong object for the chosen case throws ClassCastException only
 * when invoke runs.
 */
class DispatchLambda(
    private val owner: Any,
    private val name: Any,
    private val value: Any,
    private val bundle: Any,
    private val caseIndex: Int
) : () -> Any? {
    override fun invoke(): Any? {
        when (caseIndex) {
            0 -> {
                val payerName = (name as MutableState<String>).value
                val trxId = (value as MutableState<String>).value
                val sender = (bundle as MutableState<String>).value
                val ref = owner as TeamViewModel
                // Member emails are captured before the coroutine starts, so the submission uses
                // the list as it stood when this action ran.
                val existing = ref.membersState.value.map { it.email }
                // Loading is set and any old error cleared synchronously, before the network call
                // begins.
                ref.teamLookupState.update { it.copy(loading = true, error = null) }
                ref.viewModelScope.launch {
                    // A failed submission clears loading and records the failure message.
                    runCatching { ref.api.submitPayment(trxId, sender, payerName, existing) }
                        .onSuccess { result -> ref.teamLookupState.update { it.copy(loading = false, lookup = result) } }
                        .onFailure { e -> ref.teamLookupState.update { it.copy(loading = false, error = e.message) } }
                }
                return Unit
            }
            1 -> {
                val ref = name as MutableState<Any?>
                // The state in name is cleared before the callback runs, so the callback already
                // sees it as null.
                ref.value = null
                val str = (value as MutableState<String>).value
                val num = (bundle as MutableState<Int?>).value
                val func = owner as (String, Int?) -> Unit
                func.invoke(str, num)
                return Unit
            }
            2 -> {
                val ctx = owner as Context
                val url = (name as (ShareLinkDto) -> String).invoke(value as ShareLinkDto)
                val onFail = bundle as String
                shareLink(ctx, url, onFail)
                return Unit
            }
            3 -> {
                val existing = name as Map<String, JsonElement>
                val fields = value as List<Named>
                val strings = bundle as SnapshotStateMap<String, String>
                // Existing entries are copied first, so a field with the same name overwrites its
                // value while untouched keys survive.
                val updated = buildMap<String, JsonElement> {
                    putAll(existing)
                    for (f in fields) {
                        val text = (strings[f.name] ?: "").trim()
                        // Blank or missing input, after trimming, leaves the previous value in
                        // place; " 7 " in a number field becomes 7.
                        if (text.isEmpty()) continue
                        // Number fields go through toIntOrNull; non-numeric text such as "12a" is
                        // skipped and keeps the old value.
                        put(f.name, if (f is NumberField) JsonPrimitive(text.toIntOrNull() ?: continue) else JsonPrimitive(text))
                    }
                }
                val target = JsonObject(updated)
                val func = owner as (JsonObject) -> Unit
                func.invoke(target)
                return Unit
            }
            4 -> {
                val ctx = owner as Context
                val hasMic = ContextCompat.checkSelfPermission(ctx, android.Manifest.permission.RECORD_AUDIO) ==
                    PackageManager.PERMISSION_GRANTED
                // POST_NOTIFICATIONS is a runtime permission only from API 33, so older devices
                // never take this path.
                val needNotif = Build.VERSION.SDK_INT >= 33 &&
                    ContextCompat.checkSelfPermission(ctx, android.Manifest.permission.POST_NOTIFICATIONS) !=
                    PackageManager.PERMISSION_GRANTED
                val prefs = ctx.getSharedPreferences("doppio_app", Context.MODE_PRIVATE)
                // The notification prompt is shown at most once, tracked by a preference flag. In
                // that call the microphone branch is not reached, so recording waits for a later
                // invocation.
                if (needNotif && !prefs.getBoolean("center_notif_asked", false)) {
                    prefs.edit().putBoolean("center_notif_asked", true).apply()
                    val launcher = name as ActivityResultLauncher<String>
                    launcher.launch(android.Manifest.permission.POST_NOTIFICATIONS)
                } else if (hasMic) {
                    val callback = value as () -> Unit
                    callback.invoke()
                } else {
                    val launcher = bundle as ActivityResultLauncher<String>
                    launcher.launch(android.Manifest.permission.RECORD_AUDIO)
                }
                return Unit
            }
        }
        // This is the path for every index other than 0 to 4. Here the slots hold the updater, the
        // work id, the foreground details and a context.
        val holder = owner as WorkForegroundUpdater
        val id = name as UUID
        val info = value as ForegroundInfo
        val ctx = bundle as Context
        val idStr = id.toString()
        val spec = holder.mWorkSpecDao.getWorkSpec(idStr)
        // A missing or finished work spec means the worker already returned, so promoting it is
        // rejected.
        if (spec == null || spec.state.isFinished) {
            throw IllegalStateException("Calls to setForegroundAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.")
        }
        val proc = holder.mForegroundProcessor as Processor
        // All processor map and wake-lock changes in this block happen under its lock.
        synchronized(proc.mLock) {
            Logger.get()
            val run = proc.mEnqueuedWorkMap.remove(idStr)
            // If the run is absent from the enqueued map, nothing is moved and no service is
            // started here, but the notify intent below is still sent.
            if (run != null) {
                // The wake lock is created and acquired only when none is held yet, so several
                // foreground works share one lock.
                if (proc.mForegroundLock == null) {
                    val lock = newWakeLock(proc.mAppContext, "ProcessorForegroundLck")
                    proc.mForegroundLock = lock
                    lock.acquire()
                }
                proc.mForegroundWorkMap[idStr] = run
                val svc = SystemForegroundDispatcher.createStartForegroundIntent(
                    proc.mAppContext, run.workSpec.generationalId(), info
                )
                proc.mAppContext.startForegroundService(svc)
            }
        }
        val genId = spec.generationalId()
        // The notify intent carries the notification, its id and service type, and the work spec
        // id with its generation.
        val svcIntent = Intent(ctx, SystemForegroundService::class.java)
        svcIntent.setAction("ACTION_NOTIFY")
        svcIntent.putExtra("KEY_NOTIFICATION_ID", info.notificationId)
        svcIntent.putExtra("KEY_FOREGROUND_SERVICE_TYPE", info.foregroundServiceType)
        svcIntent.putExtra("KEY_NOTIFICATION", info.notification)
        svcIntent.putExtra("KEY_WORKSPEC_ID", genId.workSpecId)
        svcIntent.putExtra("KEY_GENERATION", genId.generation)
        ctx.startService(svcIntent)
        return null
    }
}
