/*
 * Stand-in (not the real service): the backend's billing view and home offer. An account is on the
 * plan its profile holds: FREE at first, and nothing here changes it (only an admin's approval of a
 * payment does). What it has used this month is the length of its sessions created this month
 * (UTC); admins have no limit. It sells the plans of [planLimits] for 1 month, or for 12 less the
 * yearly discount, with the coupons of [BillingTerms], and quotes them; a payment made by bKash or
 * Nagad is submitted with its TrxID and sender number and stays pending (it can be corrected or
 * cancelled meanwhile): nothing here approves it.
 */
package stubs

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.ceil
import kotlin.math.floor
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

/**
 * What a plan allows in a month, its price in taka a month (a plan at 0 is not sold), and how many
 * spaces (the personal one included) an account on it may keep.
 */
class PlanLimits(val name: String, val monthlyMinutes: Long, val askPerMonth: Long, val maxRecordingMinutes: Long, val priceBdt: Int = 0, val spaces: Int = 1)

/**
 * The plans the stand-in knows, by slug, cheapest first (the admin console adds and edits them).
 * Their space numbers are the stand-in's own: the app's code gives none.
 */
val planLimits = linkedMapOf(
    "FREE" to PlanLimits("Free", monthlyMinutes = 60, askPerMonth = 20, maxRecordingMinutes = 30),
    "STARTER" to PlanLimits("Starter", monthlyMinutes = 600, askPerMonth = 200, maxRecordingMinutes = 120, priceBdt = 299, spaces = 3),
    "PRO" to PlanLimits("Pro", monthlyMinutes = 2000, askPerMonth = 1000, maxRecordingMinutes = 240, priceBdt = 799, spaces = 10),
)

/** A coupon: [percentOff] of the price after the yearly discount, for [planSlugs] (every plan when empty). */
class Coupon(val code: String, val percentOff: Int, val planSlugs: Set<String> = emptySet()) {
    @Volatile var active = true
}

/** The terms of sale: the yearly discount, the gateways' numbers, the price of a top-up hour, the coupons by code. */
object BillingTerms {
    @Volatile var yearlyDiscountPct = 15
    @Volatile var BKASH_NUMBER = "01711000000"
    @Volatile var NAGAD_NUMBER = "01811000000"
    @Volatile var HOUR_PRICE_BDT = 60
    val coupons = ConcurrentHashMap(mapOf("LAUNCH10" to Coupon("LAUNCH10", 10)))
}

/** A payment as the backend keeps it. */
class StoredPayment(
    val id: String,
    val kind: String,
    val planSlug: String?,
    val months: Int?,
    val topupHours: Int?,
    val amountBdt: Int,
    val discountBdt: Int,
    val couponCode: String?,
    val method: String,
    @Volatile var trxId: String,
    @Volatile var senderMsisdn: String,
    val createdAt: Instant,
) {
    @Volatile var status = "pending"
    @Volatile var rejectReason: String? = null
    /** A team payment's team: the team's id for a top-up or a team's plan, the new team's name for a new team's plan. */
    @Volatile var team: String? = null
    /** The addresses a new team's plan invites. */
    @Volatile var invites: List<String> = emptyList()
}

/** One account's payments, and the status of its plan (active until an admin's review says otherwise). */
class Ledger {
    val payments = CopyOnWriteArrayList<StoredPayment>()
    @Volatile var status = "active"
}

/** The ledgers of every account, by account id. */
object Ledgers {
    private val byAccount = ConcurrentHashMap<String, Ledger>()

    fun of(account: Account): Ledger = byAccount.getOrPut(account.id) { Ledger() }
}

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
    val ledger = Ledgers.of(profile.account)
    val library = Libraries.of(profile.account)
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
            putJsonArray("plans") { planLimits.forEach { (slug, plan) -> add(planJson(slug, plan)) } }
            putJsonObject("payment") {
                put("available", true)
                put("bkashNumber", BillingTerms.BKASH_NUMBER)
                put("nagadNumber", BillingTerms.NAGAD_NUMBER)
                put("topupPricePerHourBdt", BillingTerms.HOUR_PRICE_BDT)
            }
            putJsonArray("history") { month.ledger.payments.sortedByDescending { it.createdAt }.forEach { add(paymentJson(it)) } }
            putJsonObject("yearly") {
                put("available", BillingTerms.yearlyDiscountPct > 0)
                put("discountPct", BillingTerms.yearlyDiscountPct)
            }
            if (!month.admin) put("insights", insights(month))
        })
    }
    route("POST", "api/billing/quote") { call ->
        val body = call.json()
        val sale = sale(body.string("planSlug"), body["months"]?.jsonPrimitive?.intOrNull ?: 1, body.string("couponCode"))
        sale.refusal ?: Reply.json(buildJsonObject {
            put("quote", sale.quote())
            sale.coupon?.let { put("couponCode", it.code) }
        })
    }
    route("POST", "api/billing/payments") { call ->
        val ledger = Ledgers.of(caller(call).account)
        val body = call.json()
        val trxId = body.string("trxId")?.trim().orEmpty()
        val sender = body.string("senderMsisdn")?.trim().orEmpty()
        if (trxId.isEmpty() || sender.isEmpty()) return@route refusal(400, "missing_fields", "The TrxID and the sender number are both needed.")
        // A team's top-up (spaceId: the team) and a team plan (teamName, inviteEmails) are kept with the caller's payments.
        val kind = body.string("kind")
        val payment = if (kind == "topup" || kind == "team_topup") {
            val hours = body["topupHours"]?.jsonPrimitive?.intOrNull ?: 0
            if (hours <= 0) return@route refusal(400, "invalid_topup", "Choose how many hours to buy.")
            StoredPayment(UUID.randomUUID().toString(), kind, null, null, hours, hours * BillingTerms.HOUR_PRICE_BDT, 0, null, body.string("method") ?: "bkash", trxId, sender, Instant.now())
                .also { it.team = body.string("spaceId") }
        } else if (kind == "team_plan") {
            // A team's own plan names the team (spaceId); a new team's plan names the new team.
            val name = body.string("spaceId") ?: body.string("teamName")?.trim()
            if (name.isNullOrEmpty()) return@route refusal(400, "missing_fields", "The team needs a name.")
            StoredPayment(UUID.randomUUID().toString(), kind, null, 1, null, Teams.PRICE_BDT, 0, null, body.string("method") ?: "bkash", trxId, sender, Instant.now())
                .also { p -> p.team = name; p.invites = body["inviteEmails"]?.jsonArray?.map { it.jsonPrimitive.content }.orEmpty() }
        } else {
            val sale = sale(body.string("planSlug"), body["months"]?.jsonPrimitive?.intOrNull ?: 1, body.string("couponCode"))
            sale.refusal?.let { return@route it }
            val quote = sale.quote()
            StoredPayment(
                UUID.randomUUID().toString(), "subscription", sale.slug, sale.months, null, quote["amountBdt"]!!.jsonPrimitive.int,
                quote["discountBdt"]!!.jsonPrimitive.int, sale.coupon?.code, body.string("method") ?: "bkash", trxId, sender, Instant.now(),
            )
        }
        ledger.payments += payment
        Reply.json(buildJsonObject {
            putJsonObject("payment") {
                put("id", payment.id)
                put("amountBdt", payment.amountBdt)
                put("trxId", payment.trxId)
                put("status", payment.status)
            }
        })
    }
    route("PATCH", "api/billing/payments/{id}") { call ->
        val payment = pendingPayment(call) ?: return@route refusal(409, "not_pending", "Only a payment under review can be changed.")
        val body = call.json()
        val trxId = body.string("trxId")?.trim().orEmpty()
        val sender = body.string("senderMsisdn")?.trim().orEmpty()
        if (trxId.isEmpty() || sender.isEmpty()) return@route refusal(400, "missing_fields", "The TrxID and the sender number are both needed.")
        payment.trxId = trxId
        payment.senderMsisdn = sender
        Reply.json(buildJsonObject { put("payment", paymentJson(payment)) })
    }
    route("DELETE", "api/billing/payments/{id}") { call ->
        val payment = pendingPayment(call) ?: return@route refusal(409, "not_pending", "Only a payment under review can be cancelled.")
        payment.status = "cancelled"
        Reply.json(buildJsonObject { put("payment", paymentJson(payment)) })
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
                    // The plan offered is the cheapest one with more minutes.
                    planLimits.entries.firstOrNull { it.value.priceBdt > 0 && it.value.monthlyMinutes > month.plan.monthlyMinutes }?.let { (slug, plan) ->
                        putJsonObject("plan") {
                            put("slug", slug)
                            put("name", plan.name)
                            put("priceBdt", plan.priceBdt)
                            put("monthlyMinutes", plan.monthlyMinutes)
                            put("askPerMonth", plan.askPerMonth)
                        }
                        put("yearlyDiscountPct", BillingTerms.yearlyDiscountPct)
                    }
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
    put("status", if (month.admin) "admin" else month.ledger.status)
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

/** A plan as the app's PlanCardDto reads it; a plan that is sold allows top-ups. */
private fun planJson(slug: String, plan: PlanLimits): JsonObject = buildJsonObject {
    put("slug", slug)
    put("name", plan.name)
    put("priceBdt", plan.priceBdt)
    put("periodDays", 30)
    putJsonArray("highlights") {
        add("${plan.monthlyMinutes} minutes a month")
        add("${plan.askPerMonth} questions a month")
    }
    putJsonObject("features") { put("topups", plan.priceBdt > 0) }
    putJsonObject("limits") {
        put("monthly_minutes", plan.monthlyMinutes)
        put("credits", plan.monthlyMinutes * 60)
        put("ask_per_month", plan.askPerMonth)
        put("max_recording_minutes", plan.maxRecordingMinutes)
    }
}

/** A payment as the app's PaymentRowDto reads it. */
private fun paymentJson(p: StoredPayment): JsonObject = buildJsonObject {
    put("id", p.id)
    put("kind", p.kind)
    put("planSlug", p.planSlug)
    put("planName", p.planSlug?.let { planLimits[it]?.name })
    put("months", p.months)
    put("topupHours", p.topupHours)
    put("amountBdt", p.amountBdt)
    put("discountBdt", p.discountBdt)
    put("couponCode", p.couponCode)
    put("method", p.method)
    put("trxId", p.trxId)
    put("senderMsisdn", p.senderMsisdn)
    put("status", p.status)
    put("rejectReason", p.rejectReason)
    put("createdAt", p.createdAt.toString())
}

/** An error as the app reads it: `{ "error": { "code", "message" } }`. */
private fun refusal(status: Int, code: String, message: String): Reply =
    Reply.json(buildJsonObject { putJsonObject("error") { put("code", code); put("message", message) } }, status)

/** The caller's payment of the path's id while it is pending; null for one that is not. */
private fun BackendStandIn.pendingPayment(call: Call): StoredPayment? {
    val payment = Ledgers.of(caller(call).account).payments.firstOrNull { it.id == call.params["id"] }
        ?: throw Refused(404, "Payment not found")
    return payment.takeIf { it.status == "pending" }
}

/** A sale of [months] of a plan with an optional coupon; [refusal] says why it cannot be made. */
private class Sale(val slug: String, val plan: PlanLimits?, val months: Int, val coupon: Coupon?, val refusal: Reply?) {
    /** The price as the app's QuoteDto reads it; halves are rounded up. */
    fun quote(): JsonObject {
        val list = plan!!.priceBdt * months
        val yearly = if (months == 12) floor(list * BillingTerms.yearlyDiscountPct / 100.0 + 0.5).toInt() else 0
        val couponOff = coupon?.let { floor((list - yearly) * it.percentOff / 100.0 + 0.5).toInt() } ?: 0
        return buildJsonObject {
            put("months", months)
            put("periodDays", 30 * months)
            put("listPriceBdt", list)
            put("yearlyDiscountBdt", yearly)
            put("couponDiscountBdt", couponOff)
            put("discountBdt", yearly + couponOff)
            put("amountBdt", list - yearly - couponOff)
        }
    }
}

/** Checks a sale: a plan that is sold, 1 month or 12 (with the yearly offer), and a coupon that applies to it. */
private fun sale(slug: String?, months: Int, code: String?): Sale {
    val plan = planLimits[slug]?.takeIf { it.priceBdt > 0 }
    val coupon = code?.trim()?.uppercase()?.takeIf { it.isNotEmpty() }?.let { BillingTerms.coupons[it] }
    val refusal = when {
        plan == null -> refusal(400, "invalid_plan", "This plan can't be bought.")
        months != 1 && (months != 12 || BillingTerms.yearlyDiscountPct <= 0) -> refusal(400, "invalid_term", "This term isn't offered.")
        code.isNullOrBlank() -> null
        coupon == null -> refusal(400, "invalid_coupon", "There is no coupon ${code.trim()}.")
        !coupon.active -> refusal(400, "coupon_ended", "The coupon ${coupon.code} has ended.")
        coupon.planSlugs.isNotEmpty() && slug.orEmpty() !in coupon.planSlugs -> refusal(400, "coupon_not_for_plan", "The coupon ${coupon.code} isn't for the ${plan.name} plan.")
        else -> null
    }
    return Sale(slug.orEmpty(), plan, months, coupon, refusal)
}

/**
 * Usage of the last 30 days (UTC) from the account's sessions: the minutes of each day, the average,
 * what that pace uses in the plan's month, the day it would use up what is left this month, and the
 * cheapest plan sold that covers that pace when the account's plan does not.
 */
private fun insights(month: Month): JsonObject {
    val today = LocalDate.now(ZoneOffset.UTC)
    val days = (29 downTo 0).map { today.minusDays(it.toLong()) }
    val minutesByDay = month.library.sessions.groupBy { it.createdAt.atZone(ZoneOffset.UTC).toLocalDate() }
        .mapValues { (_, sessions) -> sessions.sumOf { it.durationSec ?: 0 } / 60 }
    val total = days.sumOf { minutesByDay[it] ?: 0 }
    val average = total / 30.0
    val projected = ceil(average * ChronoUnit.DAYS.between(month.start, month.end)).toLong()
    val runOut = if (average > 0) today.plusDays(ceil(month.remainingSeconds / 60 / average).toLong()) else null
    return buildJsonObject {
        putJsonArray("days") {
            days.forEach { day -> add(buildJsonObject { put("date", day.toString()); put("minutes", minutesByDay[day] ?: 0); put("asks", 0) }) }
        }
        putJsonObject("last30") { put("minutes", total); put("asks", 0) }
        put("avgMinutesPerDay", average)
        put("projectedMinutes", projected)
        put("runOutDate", runOut?.takeIf { it.isBefore(month.end.toLocalDate()) }?.toString())
        if (projected > month.plan.monthlyMinutes) {
            put("recommendedPlanSlug", planLimits.entries.firstOrNull { it.value.priceBdt > 0 && it.value.monthlyMinutes >= projected }?.key)
        }
    }
}
