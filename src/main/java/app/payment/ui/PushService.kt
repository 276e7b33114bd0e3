package app.payment.ui

import android.content.Context
import app.chat.DoppioApiService
import com.ralmeren.core.network.dto.DeviceTokenDto
import com.google.firebase.messaging.FirebaseMessaging
import dagger.hilt.android.qualifiers.ApplicationContext
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.auth
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Handles FCM token registration and unregistration against the backend.
 */
@Singleton
class PushService @Inject constructor(
    @ApplicationContext private val context: Context,
    private val api: DoppioApiService,
    private val supabase: SupabaseClient,
) {
    private val prefs = context.getSharedPreferences("doppio_push", Context.MODE_PRIVATE)
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val mutex = Mutex()

    //  Token lifecycle

    /**
     * Stores a new FCM token as pending and, when online, registers a token with
     * the backend for the signed-in user. Without a token, the pending one or the
     * current FCM token is used. A token registered less than a day ago is not
     * sent again.
     */
    fun updateToken(token: String?) {
        // Saved before the online check so a token that arrives offline is kept and sent on a
        // later call.
        token?.let { prefs.edit().putString(KEY_PENDING_TOKEN, it).apply() }
        if (!AudioStore.isOnline(context)) return
        scope.launch {
            // Serialises launched updates so two calls cannot register at once or interleave their
            // preference writes.
            mutex.withLock {
                if (supabase.auth.currentUserOrNull() == null) return@withLock
                val resolvedToken = token
                    ?: prefs.getString(KEY_PENDING_TOKEN, null)
                    ?: firebaseToken()
                    ?: return@withLock
                val now = System.currentTimeMillis()
                val last = prefs.getString(KEY_REGISTERED_TOKEN, null)
                val lastAt = prefs.getLong(KEY_REGISTERED_AT_MS, 0L)
                if (resolvedToken.isBlank()) return@withLock
                // Skips a resend of the same token within 24 hours (86,400,000 ms). A clock set
                // back before lastAt forces a resend.
                if (resolvedToken == last && lastAt > 0 && now - lastAt < 86_400_000L && now >= lastAt) return@withLock
                // Failures are swallowed. The pending token stays stored, so the next call retries
                // it.
                runCatching { api.registerDevice(DeviceTokenDto(token = resolvedToken, platform = "android")).close() }
                    .onSuccess {
                        prefs.edit()
                            .putString(KEY_REGISTERED_TOKEN, resolvedToken)
                            .putLong(KEY_REGISTERED_AT_MS, now)
                            .remove(KEY_PENDING_TOKEN)
                            .apply()
                    }
            }
        }
    }

    /** Resumes push registration after a sign-in (the name the session collector calls). */
    fun resume(token: String?) = updateToken(token)

    /** Removes the device token from the backend on logout. */
    suspend fun clearExpiredRegistration() {
        val token = prefs.getString(KEY_REGISTERED_TOKEN, null) ?: return
        // Unregistering is capped at 4 seconds. The local keys are cleared whether it succeeds,
        // fails or times out.
        withTimeoutOrNull(4_000L) {
            runCatching { api.unregisterDevice(DeviceTokenDto(token = token, platform = "android")).close() }
        }
        prefs.edit().remove(KEY_REGISTERED_TOKEN).remove(KEY_REGISTERED_AT_MS).apply()
    }

    /** Current FCM token, or null when it cannot be fetched. */
    private suspend fun firebaseToken(): String? = suspendCancellableCoroutine { cont ->
        runCatching {
            // Both the listener and the failure path check isActive, so a cancelled coroutine is
            // never resumed.
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (cont.isActive) cont.resume(if (task.isSuccessful) task.result else null)
            }
        }.onFailure {
            if (cont.isActive) cont.resume(null)
        }
    }

    private companion object {
        const val KEY_PENDING_TOKEN = "pending_token"
        const val KEY_REGISTERED_TOKEN = "registered_token"
        const val KEY_REGISTERED_AT_MS = "registered_at_ms"
    }
}
