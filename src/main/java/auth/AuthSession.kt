package auth

import android.content.Context
import app.payment.ui.PushService
import dagger.hilt.android.qualifiers.ApplicationContext
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.SignOutScope
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.providers.builtin.IDToken
import io.github.jan.supabase.auth.status.SessionStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.takeWhile
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import app.voice.VoiceEnrolStorage

/**
 * Supabase Auth session lifecycle: Google ID-token sign-in, the password-recovery email,
 * details of the current session (avatar url, display label), the pending-flow marker
 * and sign-out.
 */
@Singleton
class AuthSession @Inject constructor(
    private val enrolment: VoiceEnrolStorage,
    val supabase: SupabaseClient,
    private val push: PushService,
    @ApplicationContext context: Context,
) {

    /**
     * Signs in with a Google ID token and its raw nonce, marking a pending "sign_in" flow first.
     * `true` iff a session exists once the sign-in call has returned.
     */
    suspend fun signInWithGoogle(idToken: String, rawNonce: String): Boolean {
        // The marker is written before the network call so that a deep link arriving during or
        // after sign-in can already see a pending "sign_in" flow.
        savePendingKind("sign_in")
        supabase.auth.signInWith(IDToken, redirectUrl = "doppio://auth-callback") {
            this.idToken = idToken
            this.nonce = rawNonce
        }
        // Success is judged by the session actually present, not by the call returning, so a
        // sign-in that yields no session reports false.
        return supabase.auth.currentSessionOrNull() != null
    }

    internal val prefs = context
        .getSharedPreferences("doppio_auth_pending", Context.MODE_PRIVATE)

    /** The auth client's statuses while it loads its stored session; it ends once that is loaded. */
    val state: Flow<SessionStatus> get() = supabase.auth.sessionStatus.takeWhile { it is SessionStatus.Initializing }

    /** The signed-in account's display label, derived from its user metadata. */
    fun describeUser(): String =
        displayNameFrom(supabase.auth.currentSessionOrNull()?.user?.userMetadata)

    /** The signed-in account's avatar URL ("avatar_url", else "picture" in userMetadata), or null. */
    fun findAvatarUrl(): String? {
        val user = supabase.auth.currentSessionOrNull()?.user
        val meta = user?.userMetadata
        // "avatar_url" is tried before "picture"; a value counts only if it is a JSON string with
        // an http or https scheme, so a non-string or other-scheme entry falls through to the next
        // key.
        return listOf("avatar_url", "picture").firstNotNullOfOrNull { key ->
            (meta?.get(key) as? JsonPrimitive)?.takeIf { it.isString }?.content
                ?.takeIf { it.startsWith("https://") || it.startsWith("http://") }
        }
    }

    /**
     * Records that an auth flow of [kind] ("sign_in" / "recovery") has started, together with
     * the current time; [readPendingKind] only honours it within [PENDING_TTL_MS].
     */
    fun savePendingKind(kind: String) {
        // apply() writes asynchronously; a read in the same process still sees the new values at
        // once.
        prefs.edit().putString("kind", kind).putLong("at", System.currentTimeMillis()).apply()
    }

    /** The pending flow kind ("sign_in" / "recovery") that [readPendingKind] honours, or null. */
    fun pendingAuthType(): String? = readPendingKind(this)

    /**
     * Sends the password-recovery email to the trimmed [email], marking a pending "recovery"
     * flow first.
     */
    suspend fun sendRecoveryEmail(email: String) {
        savePendingKind("recovery")
        supabase.auth.resetPasswordForEmail(email.trim())
    }

    /** Sets the signed-in account's password, or gives one to an account that signs in by link or Google. */
    suspend fun setOrAddPassword(password: String) {
        supabase.auth.updateUser { this.password = password }
    }

    /**
     * Unregisters push and wipes the on-device voice enrolment (failures of either are ignored),
     * then signs out locally, clearing the session if that fails.
     */
    /** Clears the stored tokens: the sign-out below, under the name the token store gives it. */
    suspend fun clear() = signOut()

    suspend fun signOut() {
        // Each cleanup step is isolated so a push or file-deletion failure can never stop the
        // sign-out below.
        runCatching { push.clearExpiredRegistration() }
        runCatching { enrolment.directory().deleteRecursively() }
        val auth = supabase.auth
        try {
            auth.signOut(SignOutScope.LOCAL)
        } catch (_: Exception) {
            // If local sign-out throws, the session is still dropped, so the device never stays
            // signed in after this returns.
            auth.clearSession()
        }
    }

    companion object {
        /** How long a recorded pending flow stays valid. */
        private const val PENDING_TTL_MS = 60 * 60 * 1000L

        /**
         * The pending flow kind ("sign_in" / "recovery"), or null if none is recorded or its
         * timestamp is missing, in the future or older than [PENDING_TTL_MS].
         */
        internal fun readPendingKind(session: AuthSession): String? {
            val now = System.currentTimeMillis()
            val prefs = session.prefs
            val kind = prefs.getString("kind", null) ?: return null
            val at = prefs.getLong("at", 0L)
            // A zero timestamp means none was saved; a future one (clock moved back) is rejected.
            // Example: saved at 1,000 ms, now 3,601,000 ms gives a 3,600,000 ms age, which equals
            // the TTL and is rejected.
            return if (at > 0 && now >= at &&
                now - at < PENDING_TTL_MS
            ) {
                kind
            } else {
                null
            }
        }
    }
}

/**
 * The display label in a user's metadata: "full_name", else "name" (the Google profile's names),
 * else an empty string.
 */
internal fun displayNameFrom(metadata: JsonObject?): String =
    listOf("full_name", "name").firstNotNullOfOrNull { key ->
        (metadata?.get(key) as? JsonPrimitive)?.takeIf { it.isString }?.content?.takeIf { it.isNotBlank() }
    } ?: ""
