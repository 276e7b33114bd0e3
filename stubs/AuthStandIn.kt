/*
 * Stand-in (not the real service) for the Supabase auth server that the app signs in with: the
 * endpoints that supabase-kt and auth/GoogleSignIn.kt call for this app's sign-in jobs. It keeps
 * its accounts and tokens in memory. An email that the real server would send (a one-time sign-in
 * link, a recovery link) is printed and kept, so a run can read it at GET /debug/links?email=...
 * and follow it.
 */
package stubs

import java.security.MessageDigest
import java.time.Instant
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put

/** An account of the auth stand-in. */
class Account(val id: String, var email: String, var password: String?, val createdAt: Instant) {
    var metadata: JsonObject = JsonObject(emptyMap())
}

/** Accounts and the tokens issued for them, shared by the auth and backend stand-ins. */
class Accounts(seed: String) {
    private val byId = ConcurrentHashMap<String, Account>()
    private val accessTokens = ConcurrentHashMap<String, String>()
    private val refreshTokens = ConcurrentHashMap<String, String>()

    init {
        // "email:password,email:password"
        seed.split(',').map { it.trim() }.filter { it.contains(':') }.forEach {
            val (email, password) = it.split(':', limit = 2)
            create(email, password)
        }
    }

    fun create(email: String, password: String?): Account =
        Account(UUID.randomUUID().toString(), email.trim().lowercase(), password, Instant.now()).also { byId[it.id] = it }

    fun byEmail(email: String): Account? = byId.values.firstOrNull { it.email == email.trim().lowercase() }

    fun byId(id: String): Account? = byId[id]

    /** Every account, newest first. */
    fun all(): List<Account> = byId.values.sortedByDescending { it.createdAt }

    /** The account an access token was issued for, or null for an unknown or revoked token. */
    fun byAccessToken(token: String?): Account? = token?.let { accessTokens[it] }?.let { byId[it] }

    fun issue(account: Account): Pair<String, String> {
        // Tokens here are opaque strings looked up in memory, and they stay valid until revoked,
        // whatever expires_in says. Supabase issues a signed JWT that expires after that many
        // seconds.
        val access = "at-" + UUID.randomUUID()
        val refresh = "rt-" + UUID.randomUUID()
        accessTokens[access] = account.id
        refreshTokens[refresh] = account.id
        return access to refresh
    }

    /** Uses up a refresh token: the account it belonged to, or null. */
    fun redeemRefresh(token: String): Account? = refreshTokens.remove(token)?.let { byId[it] }

    fun revoke(accessToken: String) {
        accessTokens.remove(accessToken)?.let { id -> refreshTokens.values.removeIf { it == id } }
    }

    fun delete(id: String) {
        byId.remove(id)
        accessTokens.values.removeIf { it == id }
        refreshTokens.values.removeIf { it == id }
    }
}

/** The Supabase auth stand-in, served under /auth/v1 at [baseUrl]. */
class AuthStandIn(baseUrl: String, private val accounts: Accounts) : StandInServer("auth", baseUrl) {
    /** A one-time code waiting to be exchanged (PKCE) for a session. */
    private class PendingCode(val accountId: String, val challenge: String)

    private val codes = ConcurrentHashMap<String, PendingCode>()
    private val links = ConcurrentHashMap<String, MutableList<String>>()

    init {
        route("POST", "auth/v1/token") { call -> token(call) }
        storageRoutes()
        route("POST", "auth/v1/otp") { call -> sendLink(call, "magiclink", createUser = call.json().bool("create_user") ?: true) }
        route("POST", "auth/v1/recover") { call -> sendLink(call, "recovery", createUser = false) }
        route("GET", "auth/v1/user") { call -> Reply.json(user(signedIn(call))) }
        route("PUT", "auth/v1/user") { call -> updateUser(call) }
        route("POST", "auth/v1/logout") { call ->
            call.bearer?.let(accounts::revoke)
            Reply.noContent()
        }
        route("GET", "debug/links") { call ->
            val email = call.query["email"].orEmpty().trim().lowercase()
            Reply.json(buildJsonArray { links[email].orEmpty().forEach { add(JsonPrimitive(it)) } })
        }
    }

    private fun token(call: Call): Reply {
        val body = call.json()
        val account = when (call.query["grant_type"]) {
            "password" -> {
                val account = accounts.byEmail(body.string("email").orEmpty())
                if (account == null || account.password == null || account.password != body.string("password")) {
                    return authError(400, "invalid_credentials", "Invalid login credentials")
                }
                account
            }
            "refresh_token" -> accounts.redeemRefresh(body.string("refresh_token").orEmpty())
                ?: return authError(400, "refresh_token_not_found", "Invalid Refresh Token: Refresh Token Not Found")
            "pkce" -> {
                val pending = codes.remove(body.string("auth_code").orEmpty())
                    ?: return authError(404, "flow_state_not_found", "invalid flow state, no valid flow state found")
                // Only S256 is checked here, whatever challenge method was sent, and a pending
                // code never lapses. Supabase also accepts the plain method and expires its flow
                // states.
                if (s256(body.string("code_verifier").orEmpty()) != pending.challenge) {
                    return authError(400, "bad_code_verifier", "code challenge does not match previously saved code verifier")
                }
                accounts.byId(pending.accountId) ?: return authError(404, "user_not_found", "User not found")
            }
            "id_token" -> idTokenAccount(body) ?: return authError(400, "bad_jwt", "Bad ID token")
            else -> return authError(400, "unsupported_grant_type", "unsupported grant_type")
        }
        return Reply.json(session(account))
    }

    /**
     * The account of a Google ID token (signed by the Google stand-in, not expired) whose nonce
     * claim is the SHA-256 hex of the raw nonce sent with it; the account is made on its first
     * sign-in. Null when the token or the nonce does not check out.
     */
    private fun idTokenAccount(body: JsonObject): Account? {
        if (body.string("provider") != "google") return null
        val claims = GoogleIdTokens.verify(body.string("id_token").orEmpty()) ?: return null
        val nonce = body.string("nonce")
        val hashed = nonce?.let { GoogleIdTokens.hex(MessageDigest.getInstance("SHA-256").digest(it.toByteArray())) }
        if (hashed != claims.string("nonce")) return null
        val email = claims.string("email") ?: return null
        return accounts.byEmail(email) ?: accounts.create(email, null)
    }

    /** Writes the link the real server would email: a code for the app's redirect (PKCE). */
    private fun sendLink(call: Call, type: String, createUser: Boolean): Reply {
        val body = call.json()
        val email = body.string("email").orEmpty().trim().lowercase()
        if (email.isEmpty()) return authError(400, "validation_failed", "An email address is required")
        // An unknown email with create_user false gets an empty 200 here. Supabase refuses such a
        // request with "Signups not allowed for otp".
        val account = accounts.byEmail(email)
            ?: if (createUser) accounts.create(email, null) else return Reply.json(JsonObject(emptyMap()))
        val redirect = call.query["redirect_to"] ?: "doppio://auth-callback"
        val challenge = body.string("code_challenge")
        // The link here goes straight to the redirect. The link Supabase emails goes first to its
        // verify endpoint, which then redirects.
        val link = if (challenge != null) {
            val code = UUID.randomUUID().toString()
            codes[code] = PendingCode(account.id, challenge)
            "$redirect?code=$code"
        } else {
            val (access, refresh) = accounts.issue(account)
            "$redirect#access_token=$access&refresh_token=$refresh&expires_in=3600&token_type=bearer&type=$type"
        }
        links.getOrPut(email) { mutableListOf() } += link
        println("[auth] $type link for $email: $link")
        return Reply.json(JsonObject(emptyMap()))
    }

    private fun updateUser(call: Call): Reply {
        val account = signedIn(call)
        val body = call.json()
        body.string("password")?.let {
            if (it.length < 6) return authError(422, "weak_password", "Password should be at least 6 characters.")
            account.password = it
        }
        // The email changes at once here. Supabase, with email confirmation on, waits until the
        // new address is confirmed.
        body.string("email")?.let { account.email = it.trim().lowercase() }
        (body["data"] as? JsonObject)?.let { account.metadata = JsonObject(account.metadata + it) }
        return Reply.json(user(account))
    }

    private fun signedIn(call: Call): Account =
        accounts.byAccessToken(call.bearer) ?: throw Refused(401, "invalid JWT")

    private fun session(account: Account): JsonObject {
        val (access, refresh) = accounts.issue(account)
        return buildJsonObject {
            put("access_token", access)
            put("token_type", "bearer")
            put("expires_in", 3600)
            put("expires_at", Instant.now().epochSecond + 3600)
            put("refresh_token", refresh)
            put("user", user(account))
        }
    }

    private fun user(account: Account) = buildJsonObject {
        put("id", account.id)
        put("aud", "authenticated")
        put("role", "authenticated")
        put("email", account.email)
        put("created_at", account.createdAt.toString())
        put("user_metadata", account.metadata)
        // This is always "email" here, even for accounts made by Google sign-in, for which
        // Supabase gives "google".
        put("app_metadata", buildJsonObject { put("provider", "email") })
    }

    private fun authError(status: Int, code: String, message: String) =
        Reply.json(buildJsonObject { put("code", status); put("error_code", code); put("msg", message) }, status)

    private fun s256(verifier: String): String = Base64.getUrlEncoder().withoutPadding()
        .encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray()))
}

internal fun JsonObject.string(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull

internal fun JsonObject.bool(key: String): Boolean? = (this[key] as? JsonPrimitive)?.contentOrNull?.toBooleanStrictOrNull()
