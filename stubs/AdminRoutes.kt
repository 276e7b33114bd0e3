/*
 * Stand-in (not the real service) for the backend's admin console endpoints (api/admin/...). They
 * answer only the accounts the doppio.stub.admins setting names; anyone else is refused with 403.
 * They work on the stores the other routes keep (accounts, profiles, sessions, the billing ledgers
 * and terms, the feedback threads), so what an admin does is what the users then see.
 */
package stubs

import java.time.Duration
import java.time.Instant
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.add
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

/** Adds an admin endpoint: [handler] runs for an admin caller; anyone else is refused with 403. */
private fun BackendStandIn.adminRoute(method: String, path: String, handler: (Call, Profile) -> Reply) =
    route(method, path) { call ->
        val profile = caller(call)
        if (isAdmin(profile.account)) handler(call, profile)
        else Reply.json(buildJsonObject { putJsonObject("error") { put("code", "forbidden"); put("message", "Admins only") } }, 403)
    }

internal fun BackendStandIn.adminRoutes() {
    adminUserRoutes()
    adminPlanRoutes()
    adminPaymentRoutes()
    adminCouponRoutes()
    adminSettingRoutes()
    adminFeedbackRoutes()
    adminAnalyticsRoutes()
    adminRoute("GET", "api/admin/dashboard") { _, _ ->
        val profiles = accounts.all().map(store::profile)
        val payments = profiles.flatMap { Ledgers.of(it.account).payments }
        Reply.json(buildJsonObject {
            put("users", profiles.size)
            putJsonArray("tiers") {
                profiles.groupBy { it.plan }.forEach { (plan, members) ->
                    add(buildJsonObject {
                        put("name", planLimits[plan]?.name ?: plan)
                        put("users", members.size)
                    })
                }
            }
            put("pendingPayments", payments.count { it.status == "pending" })
            put("revenueBdt", payments.filter { it.status == "approved" }.sumOf { it.amountBdt })
            put("transcribeHours", profiles.sumOf { p -> Libraries.of(p.account).sessions.sumOf { (it.durationSec ?: 0).toLong() } } / 3600.0)
        })
    }
    // The OpenAI balance is what an admin last entered in the payment settings; no provider is asked.
    adminRoute("GET", "api/admin/credits") { _, _ ->
        Reply.json(buildJsonObject {
            putJsonObject("openai") { put("enteredUsd", AdminTerms.openaiBalanceUsd) }
        })
    }
}

/** The settings only the admin console reads and writes (the gateways' numbers and prices are BillingTerms'). */
object AdminTerms {
    @Volatile var openaiBalanceUsd = 0.0
    @Volatile var teamPlanEnabled = false
    val texts = ConcurrentHashMap<String, String>()
    val TEXT_KEYS = setOf("slaEn", "slaBn", "paymentNoteEn", "paymentNoteBn")
}

private fun settingsJson() = buildJsonObject {
    putJsonObject("settings") {
        put("bkashNumber", BillingTerms.BKASH_NUMBER)
        put("nagadNumber", BillingTerms.NAGAD_NUMBER)
        put("topupPricePerHourBdt", BillingTerms.HOUR_PRICE_BDT)
        put("yearlyDiscountPct", BillingTerms.yearlyDiscountPct)
        put("openaiBalanceUsd", AdminTerms.openaiBalanceUsd)
        put("teamPlanEnabled", if (AdminTerms.teamPlanEnabled) 1 else 0)
        AdminTerms.TEXT_KEYS.forEach { put(it, AdminTerms.texts[it]) }
    }
}

internal fun BackendStandIn.adminSettingRoutes() {
    adminRoute("GET", "api/admin/settings") { _, _ -> Reply.json(settingsJson()) }
    // Only the fields sent change; an unknown field or a number that is not one is refused.
    adminRoute("PATCH", "api/admin/settings") { call, admin ->
        val body = call.json()
        fun number(key: String) = body[key]?.jsonPrimitive?.doubleOrNull ?: throw Refused(400, "$key must be a number")
        body.keys.forEach { key ->
            when (key) {
                "bkashNumber" -> BillingTerms.BKASH_NUMBER = body.string(key).orEmpty()
                "nagadNumber" -> BillingTerms.NAGAD_NUMBER = body.string(key).orEmpty()
                "topupPricePerHourBdt" -> BillingTerms.HOUR_PRICE_BDT = number(key).toInt()
                "yearlyDiscountPct" -> BillingTerms.yearlyDiscountPct = number(key).toInt()
                "openaiBalanceUsd" -> AdminTerms.openaiBalanceUsd = number(key)
                "teamPlanEnabled" -> AdminTerms.teamPlanEnabled = number(key) != 0.0
                in AdminTerms.TEXT_KEYS -> AdminTerms.texts[key] = body.string(key).orEmpty()
                else -> throw Refused(400, "Unknown setting $key")
            }
        }
        AdminDesk.record(admin, "settings.update", null, body.toString())
        Reply.json(settingsJson())
    }
}

/** One admin action, as the audit log keeps it. */
class AuditEntry(val action: String, val actorEmail: String, val targetUserId: String?, val detail: String?) {
    val id: String = UUID.randomUUID().toString()
    val createdAt: Instant = Instant.now()

    fun toJson() = buildJsonObject {
        put("id", id)
        put("action", action)
        put("actorEmail", actorEmail)
        put("targetUserId", targetUserId)
        put("detail", detail)
        put("createdAt", createdAt.toString())
    }
}

/** Minutes an admin granted an account on top of its plan. */
class CreditGrant(val seconds: Long, val reason: String?, val validUntil: Instant) {
    val id: String = UUID.randomUUID().toString()
    val createdAt: Instant = Instant.now()
}

/** A plan period that an approval or an admin's grant gave an account. */
class PlanPeriod(val planSlug: String, val source: String, val startsAt: Instant, val expiresAt: Instant)

/** What the admin console keeps: plan expiries, their periods and granted minutes by account id, notes, the audit log. */
object AdminDesk {
    val expiry = ConcurrentHashMap<String, Instant>()
    val periods = ConcurrentHashMap<String, CopyOnWriteArrayList<PlanPeriod>>()
    val grants = ConcurrentHashMap<String, CopyOnWriteArrayList<CreditGrant>>()
    val audit = CopyOnWriteArrayList<AuditEntry>()

    fun record(admin: Profile, action: String, target: String?, detail: String? = null) {
        audit += AuditEntry(action, admin.account.email, target, detail)
    }

    /** Sets [accountId]'s expiry to [until] and keeps the period from [from] that [source] gave. */
    fun give(accountId: String, planSlug: String, source: String, from: Instant, until: Instant) {
        expiry[accountId] = until
        periods.getOrPut(accountId) { CopyOnWriteArrayList() } += PlanPeriod(planSlug, source, from, until)
    }

    fun clear() {
        expiry.clear()
        periods.clear()
        grants.clear()
        audit.clear()
    }
}

/** A user row of the admin lists. */
private fun BackendStandIn.userRow(account: Account) = buildJsonObject {
    val profile = store.profile(account)
    val sessions = Libraries.of(account).sessions
    put("id", account.id)
    put("email", account.email)
    put("name", profile.name)
    put("plan", profile.plan)
    put("expiresAt", AdminDesk.expiry[account.id]?.toString())
    put("createdAt", account.createdAt.toString())
    put("sessionCount", sessions.size)
    put("minutes", sessions.sumOf { (it.durationSec ?: 0).toLong() } / 60)
}

/**
 * What the plan editor sends beyond the name, price and limits (period, order, features, copy,
 * visibility), kept per plan slug as sent and shown with the plan.
 */
val planDetails = java.util.concurrent.ConcurrentHashMap<String, JsonObject>()

/** Keeps [body]'s fields other than the slug, name, price and limits as [slug]'s details, over the ones before. */
private fun keepPlanDetails(slug: String, body: JsonObject) {
    val kept = body.filterKeys { it !in setOf("id", "slug", "name", "priceBdt", "limits", "isDefaultFree") }
    planDetails[slug] = JsonObject(planDetails[slug].orEmpty() + kept)
}

/** A plan as the admin console edits it. */
private fun adminPlanJson(slug: String, plan: PlanLimits) = buildJsonObject {
    planDetails[slug]?.forEach { (key, value) -> put(key, value) }
    put("id", slug)
    put("slug", slug)
    put("name", plan.name)
    put("priceBdt", plan.priceBdt)
    put("isDefaultFree", slug == "FREE")
    putJsonObject("limits") {
        put("monthly_minutes", plan.monthlyMinutes)
        put("ask_per_month", plan.askPerMonth)
        put("max_recording_minutes", plan.maxRecordingMinutes)
    }
}

/** [old] with what [body] changes (name, priceBdt, limits). */
private fun planFrom(body: JsonObject, old: PlanLimits?): PlanLimits {
    val limits = body["limits"]?.jsonObject
    fun limit(key: String, was: Long?) = limits?.get(key)?.jsonPrimitive?.longOrNull ?: was ?: 0
    return PlanLimits(
        body.string("name")?.trim()?.takeIf { it.isNotEmpty() } ?: old?.name.orEmpty(),
        limit("monthly_minutes", old?.monthlyMinutes), limit("ask_per_month", old?.askPerMonth), limit("max_recording_minutes", old?.maxRecordingMinutes),
        body["priceBdt"]?.jsonPrimitive?.intOrNull ?: old?.priceBdt ?: 0,
        old?.spaces ?: 1,
    )
}

internal fun BackendStandIn.adminPlanRoutes() {
    adminRoute("GET", "api/admin/plans") { _, _ ->
        Reply.json(buildJsonObject { putJsonArray("plans") { planLimits.forEach { (slug, plan) -> add(adminPlanJson(slug, plan)) } } })
    }
    // A new plan needs a slug of a-z, 0-9 and '-' that no plan has (kept upper-case, as the others).
    adminRoute("POST", "api/admin/plans") { call, admin ->
        val body = call.json()
        val slug = body.string("slug")?.trim()?.takeIf { Regex("[a-zA-Z0-9-]+").matches(it) }?.uppercase() ?: return@adminRoute Reply.error(400, "A slug of a-z, 0-9 and - is needed")
        if (slug in planLimits) return@adminRoute Reply.error(409, "That slug is taken")
        planLimits[slug] = planFrom(body, null)
        keepPlanDetails(slug, body)
        AdminDesk.record(admin, "plan.create", null, slug)
        Reply.json(adminPlanJson(slug, planLimits.getValue(slug)))
    }
    adminRoute("PATCH", "api/admin/plans/{id}") { call, admin ->
        val slug = call.params["id"].orEmpty()
        val old = planLimits[slug] ?: return@adminRoute Reply.error(404, "No such plan")
        val body = call.json()
        planLimits[slug] = planFrom(body, old)
        keepPlanDetails(slug, body)
        AdminDesk.record(admin, "plan.update", null, slug)
        Reply.json(adminPlanJson(slug, planLimits.getValue(slug)))
    }
}

/** A payment with its account, as the payments console lists it. */
private class Payment(val account: Account, val payment: StoredPayment)

private fun BackendStandIn.allPayments(): List<Payment> =
    accounts.all().flatMap { a -> Ledgers.of(a).payments.map { Payment(a, it) } }

private fun BackendStandIn.adminPaymentJson(p: Payment, all: List<Payment>) = buildJsonObject {
    val payment = p.payment
    put("id", payment.id)
    put("userId", p.account.id)
    put("email", p.account.email)
    put("displayName", store.profile(p.account).name ?: p.account.email)
    put("kind", payment.kind)
    put("planName", payment.planSlug?.let { planLimits[it]?.name ?: it })
    put("months", payment.months)
    put("topupHours", payment.topupHours)
    put("amountBdt", payment.amountBdt)
    put("discountBdt", payment.discountBdt)
    put("couponCode", payment.couponCode)
    put("method", payment.method)
    put("trxId", payment.trxId)
    put("senderMsisdn", payment.senderMsisdn)
    put("status", payment.status)
    put("rejectReason", payment.rejectReason)
    put("createdAt", payment.createdAt.toString())
    putJsonObject("flags") {
        put("senderUsedByOtherAccount", all.any { it.account.id != p.account.id && it.payment.senderMsisdn == payment.senderMsisdn })
        put("multiplePending", all.count { it.account.id == p.account.id && it.payment.status == "pending" } > 1)
    }
    put("refMatchesUser", all.none { it.payment !== payment && it.payment.trxId == payment.trxId })
}

internal fun BackendStandIn.adminPaymentRoutes() {
    // Oldest first; "all" or no status lists every payment.
    adminRoute("GET", "api/admin/payments") { call, _ ->
        val status = call.query["status"]?.takeIf { it != "all" }
        val all = allPayments()
        Reply.json(buildJsonObject {
            putJsonArray("payments") {
                all.filter { status == null || it.payment.status == status }.sortedBy { it.payment.createdAt }.forEach { add(adminPaymentJson(it, all)) }
            }
        })
    }
    // Approving is the one path that changes an account's plan: the plan bought, for its months
    // from the later of now and the current expiry; a top-up's hours become granted minutes; a
    // team's payment goes to the team (its pool, its plan).
    adminRoute("POST", "api/admin/payments/{id}/approve") { call, admin ->
        val p = allPayments().firstOrNull { it.payment.id == call.params["id"] } ?: return@adminRoute Reply.error(404, "No such payment")
        if (p.payment.status != "pending") return@adminRoute Reply.error(409, "Only a pending payment can be approved")
        val now = Instant.now()
        p.payment.status = "approved"
        if (p.payment.kind == "topup") {
            AdminDesk.grants.getOrPut(p.account.id) { CopyOnWriteArrayList() } += CreditGrant((p.payment.topupHours ?: 0) * 3600L, "topup", now.plus(Duration.ofDays(30)))
        } else if (p.payment.kind == "team_topup") {
            Teams.byId[p.payment.team]?.let { it.poolSeconds += (p.payment.topupHours ?: 0) * 3600L }
        } else if (p.payment.kind == "team_plan") {
            // A team's plan runs a month on; a new team's plan makes the team, its payer the owner, and invites whom it names.
            val team = Teams.byId[p.payment.team]
            if (team != null) team.renewsAt = maxOf(now, team.renewsAt).plus(Duration.ofDays(30))
            else Teams.create(p.account, p.payment.team.orEmpty()).invites += p.payment.invites.map { TeamInvite(UUID.randomUUID().toString(), it) }
        } else {
            val slug = p.payment.planSlug ?: "FREE"
            val from = maxOf(now, AdminDesk.expiry[p.account.id] ?: now)
            store.profile(p.account).plan = slug
            AdminDesk.give(p.account.id, slug, "payment", from, from.plus(Duration.ofDays(30L * (p.payment.months ?: 1))))
        }
        AdminDesk.record(admin, "payment.approve", p.account.id, p.payment.id)
        notify(p.account.id, "payment_approved", "Payment approved", "Your ৳${p.payment.amountBdt} payment was approved.", "billing")
        Reply.ok()
    }
    adminRoute("POST", "api/admin/payments/{id}/reject") { call, admin ->
        val p = allPayments().firstOrNull { it.payment.id == call.params["id"] } ?: return@adminRoute Reply.error(404, "No such payment")
        if (p.payment.status != "pending") return@adminRoute Reply.error(409, "Only a pending payment can be rejected")
        p.payment.status = "rejected"
        p.payment.rejectReason = call.json().string("reason")
        AdminDesk.record(admin, "payment.reject", p.account.id, p.payment.id)
        notify(p.account.id, "payment_rejected", "Payment rejected", p.payment.rejectReason ?: "Your ৳${p.payment.amountBdt} payment was rejected.", "billing")
        Reply.ok()
    }
}

private fun BackendStandIn.couponJson(c: Coupon) = buildJsonObject {
    val payments = allPayments().map { it.payment }.filter { it.couponCode == c.code }
    put("id", c.code)
    put("code", c.code)
    put("percentOff", c.percentOff)
    putJsonArray("planSlugs") { c.planSlugs.forEach { add(it) } }
    put("isActive", c.active)
    put("uses", payments.count { it.status == "approved" })
    put("pendingUses", payments.count { it.status == "pending" })
}

internal fun BackendStandIn.adminCouponRoutes() {
    adminRoute("GET", "api/admin/coupons") { _, _ ->
        Reply.json(buildJsonObject { putJsonArray("coupons") { BillingTerms.coupons.values.sortedBy { it.code }.forEach { add(couponJson(it)) } } })
    }
    // A new coupon needs a code no coupon has and 1 to 100 percent off; it is for the plans named (every plan when none).
    adminRoute("POST", "api/admin/coupons") { call, admin ->
        val body = call.json()
        val code = body.string("code")?.trim()?.uppercase()?.takeIf { it.isNotEmpty() } ?: return@adminRoute Reply.error(400, "A code is needed")
        val percent = body["percentOff"]?.jsonPrimitive?.intOrNull?.takeIf { it in 1..100 } ?: return@adminRoute Reply.error(400, "Percent off is 1 to 100")
        if (BillingTerms.coupons.containsKey(code)) return@adminRoute Reply.error(409, "That code is taken")
        val slugs = body["planSlugs"]?.jsonArray?.map { it.jsonPrimitive.content }?.toSet().orEmpty()
        val coupon = Coupon(code, percent, slugs).also { it.active = body.bool("isActive") ?: true }
        BillingTerms.coupons[code] = coupon
        AdminDesk.record(admin, "coupon.create", null, code)
        Reply.json(couponJson(coupon))
    }
    adminRoute("PATCH", "api/admin/coupons/{id}") { call, admin ->
        val coupon = BillingTerms.coupons[call.params["id"]] ?: return@adminRoute Reply.error(404, "No such coupon")
        call.json().bool("isActive")?.let { coupon.active = it }
        AdminDesk.record(admin, "coupon.update", null, coupon.code)
        Reply.json(couponJson(coupon))
    }
}

internal fun BackendStandIn.adminUserRoutes() {
    // Part of the email or the whole id; every account, newest first, for an empty query.
    adminRoute("GET", "api/admin/users") { call, _ ->
        val q = call.query["q"].orEmpty().trim().lowercase()
        Reply.json(buildJsonObject {
            putJsonArray("users") { accounts.all().filter { q.isEmpty() || q in it.email || q == it.id.lowercase() }.forEach { add(userRow(it)) } }
        })
    }
    adminRoute("GET", "api/admin/users/{id}") { call, _ ->
        val account = accounts.byId(call.params["id"].orEmpty()) ?: return@adminRoute Reply.error(404, "No such user")
        val profile = store.profile(account)
        val grants = AdminDesk.grants[account.id].orEmpty()
        Reply.json(buildJsonObject {
            putJsonObject("user") {
                put("id", account.id)
                put("email", account.email)
                put("createdAt", account.createdAt.toString())
            }
            putJsonObject("entitlements") {
                put("planSlug", profile.plan)
                put("planName", planLimits[profile.plan]?.name ?: profile.plan)
                put("status", Ledgers.of(account).status)
                put("expiresAt", AdminDesk.expiry[account.id]?.toString())
                put("bonusSeconds", grants.filter { it.validUntil.isAfter(Instant.now()) }.sumOf { it.seconds })
            }
            put("sessionCount", Libraries.of(account).sessions.size)
            // A period is active until it ends or the account is downgraded.
            putJsonArray("subscriptions") {
                AdminDesk.periods[account.id].orEmpty().reversed().forEach { s ->
                    add(buildJsonObject {
                        put("plan", planLimits[s.planSlug]?.name ?: s.planSlug)
                        put("source", s.source)
                        put("status", if (AdminDesk.expiry.containsKey(account.id) && s.expiresAt.isAfter(Instant.now())) "ACTIVE" else "ENDED")
                        put("startsAt", s.startsAt.toString())
                        put("expiresAt", s.expiresAt.toString())
                    })
                }
            }
            putJsonArray("payments") {
                val all = allPayments()
                Ledgers.of(account).payments.sortedByDescending { it.createdAt }.forEach { add(adminPaymentJson(Payment(account, it), all)) }
            }
            putJsonArray("credits") {
                grants.forEach { g ->
                    add(buildJsonObject {
                        put("id", g.id); put("seconds", g.seconds); put("reason", g.reason)
                        put("validUntil", g.validUntil.toString()); put("createdAt", g.createdAt.toString())
                    })
                }
            }
            putJsonArray("history") { AdminDesk.audit.filter { it.targetUserId == account.id }.reversed().forEach { add(it.toJson()) } }
        })
    }
    adminRoute("POST", "api/admin/users/{id}/{action}") { call, admin ->
        val account = accounts.byId(call.params["id"].orEmpty()) ?: return@adminRoute Reply.error(404, "No such user")
        val profile = store.profile(account)
        val body = call.json()
        val days = body["days"]?.jsonPrimitive?.longOrNull
        val now = Instant.now()
        when (val action = call.params["action"]) {
            "note" -> body.string("note")?.trim()?.takeIf { it.isNotEmpty() } ?: return@adminRoute Reply.error(400, "A note is needed")
            "grant" -> {
                val slug = body.string("planSlug")?.takeIf { it in planLimits } ?: return@adminRoute Reply.error(400, "Unknown plan")
                profile.plan = slug
                AdminDesk.give(account.id, slug, "admin_grant", now, now.plus(Duration.ofDays(days ?: 30)))
            }
            "extend" -> maxOf(now, AdminDesk.expiry[account.id] ?: now).let { AdminDesk.give(account.id, profile.plan, "admin_grant", it, it.plus(Duration.ofDays(days ?: 30))) }
            "downgrade" -> {
                profile.plan = "FREE"
                AdminDesk.expiry.remove(account.id)
            }
            "adjust-quota" -> {
                val minutes = body["minutes"]?.jsonPrimitive?.longOrNull ?: return@adminRoute Reply.error(400, "Minutes are needed")
                AdminDesk.grants.getOrPut(account.id) { CopyOnWriteArrayList() } += CreditGrant(minutes * 60, body.string("reason"), now.plus(Duration.ofDays(days ?: 30)))
            }
            else -> return@adminRoute Reply.error(400, "Unknown action $action")
        }
        AdminDesk.record(admin, "user.${call.params["action"]}", account.id, body.toString())
        Reply.json(userRow(account))
    }
}

/** A feedback thread as the console sees it: with the user it came from. */
private fun FeedbackThread.adminJson() = JsonObject(toJson() + ("userId" to JsonPrimitive(userId)))

/** The feedback inbox and its threads: the admin answers, closes or reopens; the user is told of a reply. */
internal fun BackendStandIn.adminFeedbackRoutes() {
    fun thread(call: Call) = feedback.threads.firstOrNull { it.id == call.params["id"] } ?: throw Refused(404, "Feedback not found")
    fun envelope(t: FeedbackThread) = Reply.json(buildJsonObject { put("feedback", t.adminJson()) })
    // Newest first; no status means every thread. The counts are over every thread.
    adminRoute("GET", "api/admin/feedback") { call, _ ->
        val all = feedback.threads.sortedByDescending { it.updatedAt }
        val status = call.query["status"]
        Reply.json(buildJsonObject {
            putJsonArray("items") { all.filter { status == null || it.status == status }.forEach { add(it.adminJson()) } }
            putJsonObject("counts") { all.groupingBy { it.status }.eachCount().forEach { (k, v) -> put(k, v) } }
        })
    }
    adminRoute("GET", "api/admin/feedback/{id}") { call, _ -> envelope(thread(call)) }
    adminRoute("PATCH", "api/admin/feedback/{id}") { call, admin ->
        val t = thread(call)
        val status = call.json().string("status")
        if (status !in setOf("new", "replied", "closed")) throw Refused(400, "Unknown status")
        t.status = status!!
        t.updatedAt = Instant.now()
        AdminDesk.record(admin, "feedback.$status", t.userId, t.id)
        envelope(t)
    }
    adminRoute("POST", "api/admin/feedback/{id}/reply") { call, admin ->
        val t = thread(call)
        val text = call.json().string("text")?.trim().orEmpty()
        if (text.length !in 1..4000) throw Refused(400, "The reply must be 1 to 4000 characters")
        t.messages += FeedbackMessage(text)
        t.status = "replied"
        t.updatedAt = Instant.now()
        notify(t.userId, "feedback_reply", "Reply to your feedback", text, "feedback/${t.id}")
        AdminDesk.record(admin, "feedback.reply", t.userId, t.id)
        envelope(t)
    }
}

/** The analytics over the last `days` days: people, and the sessions and minutes recorded in them. */
internal fun BackendStandIn.adminAnalyticsRoutes() {
    adminRoute("GET", "api/admin/analytics") { call, _ ->
        val days = call.query["days"]?.toIntOrNull()?.coerceIn(1, 365) ?: 30
        val since = Instant.now().minus(Duration.ofDays(days.toLong()))
        val sessions = accounts.all().flatMap { Libraries.of(it).sessions }.filter { it.createdAt.isAfter(since) }
        Reply.json(buildJsonObject {
            put("days", days)
            put("totalUsers", accounts.all().size)
            putJsonObject("totals") {
                put("sessions", sessions.size)
                put("minutes", sessions.sumOf { (it.durationSec ?: 0).toLong() } / 60.0)
            }
        })
    }
    // Newest first, a page of 50; `before` is the id of the last entry of the page before.
    adminRoute("GET", "api/admin/audit") { call, _ ->
        val all = AdminDesk.audit.reversed()
        val from = call.query["before"]?.let { id -> all.indexOfFirst { it.id == id } + 1 } ?: 0
        Reply.json(buildJsonObject { putJsonArray("entries") { all.drop(from).take(50).forEach { add(it.toJson()) } } })
    }
}
