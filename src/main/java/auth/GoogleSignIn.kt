package auth

import android.content.Context
import app.BuildConfig
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.NoCredentialException
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.user.UserSession
import java.io.IOException
import java.security.MessageDigest
import java.security.SecureRandom
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Performs "sign in with Google" natively: Credential Manager → Google ID token →
 * exchange for a Supabase session, which is then imported into the client's auth.
 */
@Singleton
class GoogleSignIn @Inject constructor(private val supabase: SupabaseClient) {

    /**
     * Unknown fields in the token response are ignored so extra server fields don't break decoding
     * into UserSession.
     */
    private val json: Json = Json { ignoreUnknownKeys = true; explicitNulls = false }
    private val httpClient: OkHttpClient by lazy { OkHttpClient() }

    /**
     * Run the full native Google sign-in against the host [context]. A cancelled picker
     * comes back as [Cancelled]; any other failure comes back as [AuthFailure].
     */
    suspend fun requestGoogleIdToken(context: Context): AuthResult {
        // Guard: with no web client id configured there is nothing to request.
        if (BuildConfig.GOOGLE_WEB_CLIENT_ID.isBlank()) {
            return AuthFailure(IllegalStateException("Google sign-in not configured"))
        }

        // A fresh nonce per attempt: its SHA-256 hash goes into the credential request,
        // the raw value into the token exchange.
        val rawNonce = SecureRandom().run {
            val bytes = ByteArray(32)
            nextBytes(bytes)
            // 32 random bytes become a 64-character lowercase hex string, which is the raw nonce
            // sent to the token exchange.
            bytes.joinToString("") { "%02x".format(it) }
        }
        // Google receives only this SHA-256 hex digest; the issued ID token carries it, and the
        // exchange endpoint checks it against the raw nonce, so the two must come from the same
        // attempt.
        val hashedNonce = MessageDigest.getInstance("SHA-256")
            .digest(rawNonce.toByteArray())
            .joinToString("") { "%02x".format(it) }

        val credentialManager = CredentialManager.create(context)
        return try {
            val response = try {
                credentialManager.getCredential(
                    context,
                    GetCredentialRequest.Builder()
                        .addCredentialOption(
                            GetGoogleIdOption.Builder()
                                .setServerClientId(BuildConfig.GOOGLE_WEB_CLIENT_ID)
                                .setNonce(hashedNonce)
                                .build(),
                        )
                        .build(),
                )
            } catch (e: NoCredentialException) {
                // No matching Google account on the device: fall back to the "Sign in with Google" flow.
                credentialManager.getCredential(
                    context,
                    GetCredentialRequest.Builder()
                        .addCredentialOption(
                            GetSignInWithGoogleOption.Builder(BuildConfig.GOOGLE_WEB_CLIENT_ID)
                                .setNonce(hashedNonce)
                                .build(),
                        )
                        .build(),
                )
            }
            val credential = response.credential
            if (credential !is CustomCredential ||
                credential.type != GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL
            ) {
                // Any credential other than a Google ID token fails here and surfaces as
                // AuthFailure through the generic catch below.
                error("Unexpected credential ${credential.type}")
            }
            val idToken = GoogleIdTokenCredential
                .createFrom(credential.data).idToken

            // Trade the ID token (with the raw nonce) for a Supabase session…
            val session = exchangeIdToken(idToken, rawNonce)
            // …and hand it to the client's auth.
            supabase.auth.importSession(session)
            Success
        } catch (e: GetCredentialCancellationException) {
            // This catch must stay before the generic Exception catch, or a user dismissing the
            // picker would be reported as a failure.
            Cancelled
        } catch (e: CancellationException) {
            // Coroutine cancellation is rethrown rather than turned into AuthFailure, so a
            // cancelled caller scope actually stops.
            throw e
        } catch (e: Exception) {
            AuthFailure(e)
        }
    }

    /**
     * Trade the Google ID token for a Supabase session by POSTing to the GoTrue
     * `grant_type=id_token` endpoint on the IO dispatcher. Returns the decoded
     * [UserSession]; does NOT store it.
     */
    private suspend fun exchangeIdToken(idToken: String, rawNonce: String): UserSession =
        withContext(Dispatchers.IO) {
            // trimEnd avoids a double slash when the configured URL ends with "/".
            val request = Request.Builder()
                .url("${BuildConfig.SUPABASE_URL.trimEnd('/')}/auth/v1/token?grant_type=id_token")
                .header("apikey", BuildConfig.SUPABASE_ANON_KEY)
                .post(
                    buildJsonObject {
                        put("provider", "google")
                        put("id_token", idToken)
                        put("nonce", rawNonce)
                    }.toString().toRequestBody("application/json".toMediaType()),
                )
                .build()
            httpClient.newCall(request).execute().use { response ->
                val body = response.body?.string() ?: ""
                if (!response.isSuccessful) {
                    throw IOException("Token exchange failed (${response.code})")
                }
                // Decoding throws on a malformed body; that exception reaches the caller's generic
                // catch and becomes AuthFailure.
                json.decodeFromString(UserSession.serializer(), body)
            }
        }
}
