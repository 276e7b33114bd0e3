/*
 * Stand-in (not the real service): the backend's teams. Keeps each team's members (one owner),
 * its invites (to an e-mail address, or open links), its hour pool, the owner's transfer offer and
 * the members' pings. Serves a team to its members, renames it, removes a member (or lets one leave)
 * and offers and accepts the transfer (owner only where the owner decides), pings, invites, an invite's team
 * name and joining by invite, looking an account up by e-mail, and the public config's team price.
 */
package stubs

import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

/** A member of a team: "owner" or "member". */
class TeamMember(val account: Account, @Volatile var role: String)

/** An invite: to [email], or an open link when [email] is null. */
class TeamInvite(val token: String, val email: String?, val createdAt: Instant = Instant.now())

/** A team as the backend keeps it. */
class StoredTeam(val id: String, @Volatile var name: String, owner: Account) {
    val members = CopyOnWriteArrayList(listOf(TeamMember(owner, "owner")))
    val invites = CopyOnWriteArrayList<TeamInvite>()
    /** The pings the members sent the owner: the kind ("hours" or "renew") and who sent it. */
    val pings = CopyOnWriteArrayList<Pair<String, String>>()
    @Volatile var transferTo: String? = null
    @Volatile var poolSeconds = 10 * 3600L
    @Volatile var usedSeconds = 0L
    @Volatile var renewsAt: Instant = Instant.now().plus(30, ChronoUnit.DAYS)

    fun member(account: Account) = members.firstOrNull { it.account.id == account.id }
}

/** Every team by id, and the price of a month of the team plan. */
object Teams {
    const val PRICE_BDT = 1500
    val byId = ConcurrentHashMap<String, StoredTeam>()

    fun create(owner: Account, name: String): StoredTeam = StoredTeam(UUID.randomUUID().toString(), name, owner).also { byId[it.id] = it }
}

internal fun BackendStandIn.teamRoutes() {
    /** The path's team and the caller's membership in it; a team the caller is not in is not found. */
    fun membership(call: Call): Pair<StoredTeam, TeamMember> {
        val team = Teams.byId[call.params["id"]] ?: throw Refused(404, "Team not found")
        return team to (team.member(caller(call).account) ?: throw Refused(404, "Team not found"))
    }

    fun ownerOf(call: Call): StoredTeam = membership(call).let { (team, me) ->
        if (me.role != "owner") throw Refused(403, "Only the team's owner can do this")
        team
    }

    route("GET", "api/teams/{id}") { call ->
        val (team, me) = membership(call)
        Reply.json(buildJsonObject {
            put("id", team.id)
            put("name", team.name)
            put("role", me.role)
            put("renewsAt", team.renewsAt.toString())
            put("transferAskedOfMe", team.transferTo == me.account.id)
            putJsonObject("pool") {
                put("usedSeconds", team.usedSeconds)
                put("leftSeconds", (team.poolSeconds - team.usedSeconds).coerceAtLeast(0))
            }
            putJsonArray("members") {
                team.members.forEach { member ->
                    add(buildJsonObject {
                        put("userId", member.account.id)
                        put("email", member.account.email)
                        put("role", member.role)
                        put("isMe", member === me)
                    })
                }
            }
            putJsonArray("pending") {
                team.invites.filter { it.email != null }.forEach { add(buildJsonObject { put("email", it.email); put("createdAt", it.createdAt.toString()) }) }
            }
        })
    }
    route("PATCH", "api/teams/{id}") { call ->
        val team = ownerOf(call)
        val name = call.json().string("name")?.trim()
        if (name.isNullOrEmpty()) throw Refused(400, "A team needs a name")
        team.name = name
        Reply.ok()
    }
    route("DELETE", "api/teams/{id}") { call ->
        Teams.byId.remove(ownerOf(call).id)
        Reply.ok()
    }
    // A member leaves by removing themselves, and with the team leaves its space; the owner hands the team over first.
    route("DELETE", "api/teams/{id}/members/{userId}") { call ->
        val (team, me) = membership(call)
        val member = if (me.account.id == call.params["userId"]) me
        else ownerOf(call).members.firstOrNull { it.account.id == call.params["userId"] } ?: throw Refused(404, "Member not found")
        if (member.role == "owner") throw Refused(403, "The owner can't leave or be removed before handing the team over")
        team.members -= member
        Reply.ok()
    }
    route("POST", "api/teams/{id}/transfer") { call ->
        val team = ownerOf(call)
        val userId = call.json().string("userId")
        if (team.members.none { it.account.id == userId && it.role != "owner" }) throw Refused(404, "Member not found")
        team.transferTo = userId
        Reply.ok()
    }
    route("POST", "api/teams/{id}/transfer/accept") { call ->
        val (team, me) = membership(call)
        if (team.transferTo != me.account.id) throw Refused(409, "No transfer was offered to you")
        team.members.filter { it.role == "owner" }.forEach { it.role = "member" }
        me.role = "owner"
        team.transferTo = null
        Reply.ok()
    }
    route("POST", "api/teams/{id}/ping") { call ->
        val (team, me) = membership(call)
        val kind = call.json().string("kind")
        if (kind != "hours" && kind != "renew") throw Refused(400, "Unknown ping")
        team.pings += kind to me.account.email
        Reply.ok()
    }
    route("POST", "api/teams/{id}/invites") { call ->
        val team = ownerOf(call)
        // A blank address makes an open link that anyone who has it may use.
        val email = call.json().string("email")?.trim()?.lowercase()?.takeIf { it.isNotEmpty() }
        if (email != null && team.members.any { it.account.email == email }) throw Refused(409, "Already a member")
        val invite = TeamInvite(UUID.randomUUID().toString(), email)
        team.invites += invite
        Reply.json(buildJsonObject { put("url", "https://app.example/team-join/${invite.token}") })
    }
    fun invite(call: Call): Pair<StoredTeam, TeamInvite> = Teams.byId.values.firstNotNullOfOrNull { team ->
        team.invites.firstOrNull { it.token == call.params["token"] }?.let { team to it }
    } ?: throw Refused(404, "Invite not found")
    route("GET", "api/teams/invites/{token}") { call ->
        Reply.json(buildJsonObject { put("teamName", invite(call).first.name) })
    }
    route("POST", "api/teams/invites/{token}/accept") { call ->
        val account = caller(call).account
        val (team, invite) = invite(call)
        if (invite.email != null && invite.email != account.email) throw Refused(403, "This invite is for another address")
        if (team.member(account) == null) team.members += TeamMember(account, "member")
        if (invite.email != null) team.invites -= invite
        Reply.json(buildJsonObject { put("teamId", team.id) })
    }
    // Joining by code: the code is an invite's token, typed in rather than opened as a link.
    route("POST", "api/teams/join") { call ->
        val account = caller(call).account
        val code = call.json().string("code")?.trim()
        val (team, invite) = Teams.byId.values.firstNotNullOfOrNull { t -> t.invites.firstOrNull { it.token == code }?.let { t to it } }
            ?: throw Refused(404, "Invite not found")
        if (invite.email != null && invite.email != account.email) throw Refused(403, "This invite is for another address")
        if (team.member(account) == null) team.members += TeamMember(account, "member")
        if (invite.email != null) team.invites -= invite
        Reply.json(buildJsonObject { put("teamId", team.id) })
    }
    route("POST", "api/teams/lookup") { call ->
        val email = call.json().string("email")?.trim()?.lowercase().orEmpty()
        val account = accounts.byEmail(email) ?: throw Refused(404, "No account has this address")
        Reply.json(buildJsonObject {
            put("userId", account.id)
            put("email", account.email)
            put("isMe", account.id == caller(call).account.id)
        })
    }
    route("GET", "api/public/config") { _ ->
        Reply.json(buildJsonObject {
            put("teamPlanEnabled", true)
            put("teamPriceBdt", Teams.PRICE_BDT)
        })
    }
}
