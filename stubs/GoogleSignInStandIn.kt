/*
 * Stand-in (not the real service) for Google sign-in on the device: the device's Credential Manager
 * service (android.credentials.CredentialManager, which androidx.credentials asks on API 34 and
 * up), as a Robolectric shadow named in src/test/resources/robolectric.properties. It answers the
 * app's request for a Google ID token (auth/GoogleSignIn.kt) as the account picker would, for the
 * account in GoogleSignInStandIn.account; with no account (the default) it answers that the device
 * has no credential, as a device without a Google account does. A run switches it on by setting
 * that account, or with the system property doppio.stub.google.account. GoogleIdTokens is Google's
 * side that signs the tokens; the auth stand-in's id_token grant checks them, with their nonce.
 */
package stubs

import android.content.Context
import android.credentials.Credential
import android.credentials.CredentialManager
import android.credentials.GetCredentialException
import android.credentials.GetCredentialRequest
import android.credentials.GetCredentialResponse
import android.os.CancellationSignal
import android.os.OutcomeReceiver
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import java.security.MessageDigest
import java.security.SecureRandom
import java.time.Instant
import java.util.Base64
import java.util.concurrent.Executor
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** The device's Credential Manager service, answering Google ID-token requests for [account]. */
@Implements(value = CredentialManager::class, minSdk = 34)
class GoogleSignInStandIn {

    /**
     * Unlike the platform's Credential Manager, which shows an account picker and stops when the
     * cancellation signal fires, this stub never shows any UI, ignores context and
     * cancellationSignal, and answers at once through the executor.
     */
    @Implementation
    protected fun getCredential(
        context: Context,
        request: GetCredentialRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: OutcomeReceiver<GetCredentialResponse, GetCredentialException>,
    ) {
        val email = account
        // The Google option carries the app's web client id and the hashed nonce.
        val option = request.credentialOptions.firstNotNullOfOrNull { option ->
            if (option.type != GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL) null
            else runCatching { GetGoogleIdOption.createFrom(option.credentialRetrievalData) }.getOrNull()
        }
        executor.execute {
            if (email == null || option == null) {
                callback.onError(GetCredentialException(GetCredentialException.TYPE_NO_CREDENTIAL, "No Google account on this device"))
            } else {
                val token = GoogleIdTokens.sign(email, audience = option.serverClientId, nonce = option.nonce)
                val credential = GoogleIdTokenCredential.Builder().setId(email).setIdToken(token).build()
                callback.onResult(GetCredentialResponse(Credential(credential.type, credential.data)))
            }
        }
    }

    companion object {
        /** The Google account on the device; null (no account) unless a run sets one. */
        @Volatile var account: String? = System.getProperty("doppio.stub.google.account")?.takeIf { it.isNotBlank() }
    }
}

/** Google's side: signs ID tokens (HS256 with a key made for this process) and checks them. */
object GoogleIdTokens {
    private const val ISSUER = "https://accounts.google.com"
    private val key = ByteArray(32).also { SecureRandom().nextBytes(it) }
    private val encoder = Base64.getUrlEncoder().withoutPadding()

    /** An ID token for [email], issued to [audience], carrying [nonce] (the hash the app sent). */
    fun sign(email: String, audience: String, nonce: String?): String {
        // Google signs its ID tokens with RS256 under public keys it publishes, so anyone can
        // check them; these use HS256 with a random key made for this process, so only verify in
        // this same process accepts them.
        val header = buildJsonObject { put("alg", "HS256"); put("typ", "JWT") }
        val now = Instant.now().epochSecond
        val claims = buildJsonObject {
            put("iss", ISSUER)
            put("aud", audience)
            put("sub", hex(MessageDigest.getInstance("SHA-256").digest(email.toByteArray())).take(21))
            put("email", email)
            put("email_verified", true)
            put("iat", now)
            put("exp", now + 3600)
            if (nonce != null) put("nonce", nonce)
        }
        val body = encoder.encodeToString(header.toString().toByteArray()) + "." +
            encoder.encodeToString(claims.toString().toByteArray())
        return body + "." + encoder.encodeToString(mac(body))
    }

    /** The claims of a token signed here, issued by Google and not expired; null for any other. */
    fun verify(token: String): JsonObject? {
        val parts = token.split('.')
        if (parts.size != 3) return null
        val signature = runCatching { Base64.getUrlDecoder().decode(parts[2]) }.getOrNull() ?: return null
        if (!MessageDigest.isEqual(signature, mac(parts[0] + "." + parts[1]))) return null
        val claims = runCatching {
            Json.parseToJsonElement(String(Base64.getUrlDecoder().decode(parts[1]))).jsonObject
        }.getOrNull() ?: return null
        val expires = claims["exp"]?.jsonPrimitive?.longOrNull ?: return null
        if (claims.string("iss") != ISSUER || expires <= Instant.now().epochSecond) return null
        return claims
    }

    private fun mac(data: String): ByteArray =
        Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(key, "HmacSHA256")) }.doFinal(data.toByteArray())

    internal fun hex(bytes: ByteArray) = bytes.joinToString("") { "%02x".format(it) }
}
