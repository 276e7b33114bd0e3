/*
 * Stand-in (not the real service): the backend's billing view and home offer. An account is on the
 * plan its profile holds: FREE at first, and nothing here changes it (only an admin's approval of a
 * payment does). What it has used this month is the length of its sessions created this month
 * (UTC); admins have no limit.
 */
package stubs

import java.time.ZoneOffset
import java.time.ZonedDateTime
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

/** What a plan allows in a month. */
class PlanLimits(val name: String, val monthlyMinutes: Long, val askPerMonth: Long, val maxRecordingMinutes: Long)

/** The plans the stand-in knows, by slug. */
val planLimits = mapOf("FREE" to PlanLimits("Free", monthlyMinutes = 60, askPerMonth = 20, maxRecordingMinutes = 30))

/** A plan's month as the backend counts it: what is allowed and what is used. */
private class Month(backend: BackendStandIn, profile: Profile) {
    val slug = profile.plan
    val plan = planLimits[profile.plan] ?: planLimits.getValue("FREE")
    val admin = backend.isAdmin(profile.account)
    val start: ZonedDateTime = ZonedDateTime.now(ZoneOffset.UTC).withDayOfMonth(1).toLocalDate().atStartOfDay(ZoneOffset.UTC)
    val end: ZonedDateTime = start.plusMonths(1)
    val usedSeconds = Libraries.of(profile.account).sessions
        .filter { !it.createdAt.isBefore(start.toInstant()) && it.createdAt.isBefore(end.toInstant()) }
        .sumOf { (it.durationSec ?: 0).toLong() }
    val creditSeconds = plan.monthlyMinutes * 60
    val remainingSeconds = (creditSeconds - usedSeconds).coerceAtLeast(0)
}

internal fun BackendStandIn.billingRoutes() {
    route("GET", "api/billing") { call ->
        val month = Month(this, caller(call))
        Reply.json(buildJsonObject {
            put("plan", month.slug)
            putJsonObject("usage") {
                put("usedMinutes", month.usedSeconds / 60)
                put("capMinutes", month.plan.monthlyMinutes)
                put("isUnlimited", month.admin)
                put("transcribeMinutesCap", month.plan.monthlyMinutes)
                put("transcribeMinutesThisMonth", month.usedSeconds / 60)
            }
            put("entitlements", entitlements(month))
        })
    }
    // A "low" offer once less than a fifth of the month's minutes is left; otherwise none.
    route("GET", "api/home/offer") { call ->
        val month = Month(this, caller(call))
        Reply.json(buildJsonObject {
            if (month.admin || month.remainingSeconds * 5 >= month.creditSeconds) {
                put("offer", null as String?)
            } else {
                putJsonObject("offer") {
                    put("kind", "low")
                    put("title", "Running low on minutes")
                    put("body", "${month.remainingSeconds / 60} of ${month.plan.monthlyMinutes} minutes left this month")
                    put("cta", "See plans")
                    put("link", "billing")
                    putJsonObject("usage") {
                        put("usedMinutes", month.usedSeconds / 60)
                        put("capMinutes", month.plan.monthlyMinutes)
                    }
                }
            }
        })
    }
}

/** The entitlements of [month] as the app's EntitlementsDto reads them. */
private fun entitlements(month: Month): JsonObject = buildJsonObject {
    put("planSlug", month.slug)
    put("planName", month.plan.name)
    put("status", if (month.admin) "admin" else "active")
    putJsonObject("limits") {
        put("monthly_minutes", month.plan.monthlyMinutes)
        put("credits", month.creditSeconds)
        put("ask_per_month", month.plan.askPerMonth)
        put("max_recording_minutes", month.plan.maxRecordingMinutes)
    }
    putJsonObject("used") { put("seconds", month.usedSeconds) }
    putJsonObject("remaining") { put("seconds", month.remainingSeconds) }
    putJsonObject("window") {
        put("start", month.start.toInstant().toString())
        put("end", month.end.toInstant().toString())
    }
}
