/*
 * Stand-in (not the real service) for the app's backend: serves the endpoints of
 * app.chat.DoppioApiService over HTTP and does the work on what it is sent, keeping its data in
 * memory (Store). The caller is the account whose access token (from the auth stand-in) comes as
 * the bearer token; the accounts named by the doppio.stub.admins setting are admins.
 */
package stubs

import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** What the backend keeps for one account. */
class Profile(val account: Account) {
    var name: String? = null
    var locale: String = "en"
    var privateMode: Boolean = false
    var plan: String = "FREE"
}

/** The backend's data. */
class Store {
    val profiles = ConcurrentHashMap<String, Profile>()

    fun profile(account: Account): Profile = profiles.getOrPut(account.id) { Profile(account) }
}

/** The backend stand-in at [baseUrl]. */
class BackendStandIn(baseUrl: String, internal val accounts: Accounts, private val admins: Set<String>) :
    StandInServer("backend", baseUrl) {
    val store = Store()

    init {
        authRoutes()
        route("GET", "api/me") { call -> Reply.json(me(caller(call))) }
        route("PATCH", "api/me") { call ->
            val profile = caller(call)
            call.json().string("name")?.let { profile.name = it.trim() }
            call.json().string("locale")?.let { profile.locale = it }
            call.json().bool("privateMode")?.let { profile.privateMode = it }
            Reply.ok()
        }
        updateRoutes()
        sessionRoutes()
        spaceRoutes()
        searchRoutes()
        billingRoutes()
        feedbackRoutes()
        accountRoutes()
        notificationRoutes()
        teamRoutes()
        shareRoutes()
        adminRoutes()
        captureRoutes()
        askRoutes()
        speakerRoutes()
    }

    private fun me(profile: Profile): JsonObject = buildJsonObject {
        put("id", profile.account.id)
        put("email", profile.account.email)
        put("name", profile.name)
        put("locale", profile.locale)
        put("privateMode", profile.privateMode)
        put("plan", profile.plan)
    }

    /** The caller's profile; an unknown or missing token is refused with 401. */
    internal fun caller(call: Call): Profile =
        accounts.byAccessToken(call.bearer)?.let(store::profile) ?: throw Refused(401, "Unauthorized")

    fun isAdmin(account: Account) = account.email in admins
}
