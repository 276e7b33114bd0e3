package app.admin.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Switch
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ui.components.ErrorState
import app.ui.components.SectionCard
import app.ui.theme.AppColors
import app.chat.ApiResult
import com.ralmeren.core.network.dto.AdminAuditPageDto
import com.ralmeren.core.network.dto.AdminPaymentDto
import com.ralmeren.core.network.dto.AdminPlanDto
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

/** Status filter keys and their chip labels. */
val statusFilters = listOf(
    "pending" to "Pending",
    "approved" to "Approved",
    "rejected" to "Rejected",
    "all" to "All",
)

/** The console's tabs: the route's `tab` argument and the title shown. */
private val adminTabs = listOf("dashboard" to "Dashboard", "users" to "Users", "payments" to "Payments", "plans" to "Plans", "coupons" to "Coupons", "settings" to "Settings", "feedback" to "Feedback", "analytics" to "Analytics", "audit" to "Audit")

/**
 * The admin console (route `admin?tab={tab}`): a tab row over the console's sections, opening on
 * [tab] when it names one.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AdminConsole(tab: String?, onBack: () -> Unit, onOpenUser: (String) -> Unit, onOpenFeedback: (String) -> Unit) {
    var selected by rememberSaveable { mutableIntStateOf(adminTabs.indexOfFirst { it.first == tab }.coerceAtLeast(0)) }
    Scaffold(topBar = {
        TopAppBar(
            title = { Text("Admin") },
            navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null) } },
        )
    }) { padding ->
        Column(Modifier.padding(padding).fillMaxSize()) {
            ScrollableTabRow(selectedTabIndex = selected, edgePadding = 12.dp) {
                adminTabs.forEachIndexed { index, (_, title) ->
                    Tab(selected = index == selected, onClick = { selected = index }, text = { Text(title) })
                }
            }
            when (adminTabs[selected].first) {
                "dashboard" -> AdminDashboard()
                "users" -> AdminUsers(onOpenUser)
                "payments" -> AdminPayments(onOpenUser)
                "plans" -> AdminPlans()
                "coupons" -> AdminCoupons()
                "settings" -> AdminSettings()
                "feedback" -> AdminFeedback(onOpenFeedback)
                "analytics" -> AdminAnalytics()
                "audit" -> AdminAudit(onOpenUser)
            }
        }
    }
}

/** The dashboard: users by plan, pending payments, usage, money and the providers' credits. */
@Composable
private fun AdminDashboard(viewModel: PlansViewModel = hiltViewModel()) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val dashboard = state.dashboard
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Row(Modifier.fillMaxWidth()) {
            Text("Overview", Modifier.weight(1f).padding(top = 12.dp), style = MaterialTheme.typography.titleLarge)
            IconButton(onClick = { viewModel.refresh(true) }, enabled = !state.loading && !state.refreshing) {
                Icon(Icons.Filled.Refresh, contentDescription = "Refresh")
            }
        }
        state.error?.let { if (dashboard == null) ErrorState(it, onRetry = { viewModel.refresh(false) }) else Text(it, color = AppColors.Danger) }
        if (dashboard != null) {
            SectionCard {
                AdminFigure("Users", dashboard.users.toString())
                dashboard.tiers.forEach { AdminFigure("  ${it.name}", it.users.toString()) }
                AdminFigure("Pending payments", dashboard.pendingPayments.toString())
                AdminFigure("Expiring in 7 days", dashboard.expiringIn7Days.toString())
            }
            SectionCard {
                AdminFigure("Transcribed", "${dashboard.transcribeHours} h")
                AdminFigure("Ask calls", dashboard.asks.toString())
                AdminFigure("Revenue", "৳${dashboard.revenueBdt}")
                AdminFigure("Estimated cost", "৳${dashboard.estCostBdt}")
                AdminFigure("Margin", "৳${dashboard.marginBdt}")
            }
        }
        state.credits?.let { credits ->
            SectionCard {
                Text("Credits", fontWeight = FontWeight.SemiBold)
                credits.openai?.let { AdminFigure("OpenAI", "$" + (it.remainingUsd ?: it.enteredUsd ?: 0.0)) }
                credits.soniox?.let { AdminFigure("Soniox", "$" + (it.availableUsd ?: 0.0)) }
            }
        }
    }
}

/** The users: a search by email or id (trimmed, run on Search), and the rows that open a user. */
@Composable
private fun AdminUsers(onOpenUser: (String) -> Unit, viewModel: UsersViewModel = hiltViewModel()) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(if (state.shownQuery.isEmpty()) "Every real account, newest first" else "Results for “${state.shownQuery}”", color = AppColors.TextSecondary)
        Row(verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(
                state.query, viewModel::onQuery, Modifier.weight(1f), singleLine = true,
                placeholder = { Text("Email or ref code") },
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = { viewModel.refresh(false) }),
            )
            TextButton(onClick = { viewModel.refresh(false) }) { Text("Search") }
        }
        state.error?.let { ErrorState(it, onRetry = { viewModel.refresh(false) }) }
        val users = state.users
        if (users != null && users.isEmpty()) Text("No users found", color = AppColors.TextSecondary)
        LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            items(users.orEmpty(), key = { it.id }) { user ->
                SectionCard(onClick = { onOpenUser(user.id) }) {
                    Text(user.name ?: user.email ?: user.id, fontWeight = FontWeight.SemiBold)
                    Text(listOfNotNull(user.email, user.plan, user.expiresAt?.let { "to " + it.take(10) }, "${user.sessionCount} session(s)").joinToString(" · "), color = AppColors.TextSecondary)
                }
            }
        }
    }
}

/**
 * The payments: a status filter (pending first, with their count), each payment with its TrxID and
 * sender, and for a pending one Approve (after a confirmation) and Reject (with a reason).
 */
@Composable
private fun AdminPayments(onOpenUser: (String) -> Unit, viewModel: PaymentsViewModel = hiltViewModel()) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    var approving by remember { mutableStateOf<AdminPaymentDto?>(null) }
    var rejecting by remember { mutableStateOf<AdminPaymentDto?>(null) }
    var reason by remember { mutableStateOf("") }
    LazyColumn(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        item {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                statusFilters.forEach { (key, label) ->
                    FilterChip(key == state.status, { viewModel.setStatus(key) },
                        label = { Text(if (key == "pending" && state.pendingCount > 0) "$label · ${state.pendingCount}" else label) })
                }
            }
            state.toast?.let { Text(it, color = AppColors.Primary, fontWeight = FontWeight.SemiBold) }
            state.error?.let { ErrorState(it, onRetry = { viewModel.load(true) }) }
            if (state.rows?.isEmpty() == true) Text("No ${state.status} payments", color = AppColors.TextSecondary)
        }
        items(state.rows.orEmpty(), key = { it.id }) { p ->
            SectionCard {
                AdminFigure("৳${p.amountBdt}", p.status)
                Text("${p.method ?: "bKash"} · paid from ${p.senderMsisdn ?: "—"} · TrxID ${p.trxId ?: "—"}", color = AppColors.TextSecondary)
                Text("By ${p.email ?: p.userId} · ${p.planName.orEmpty()}", color = AppColors.TextSecondary)
                p.rejectReason?.takeIf { it.isNotBlank() }?.let { Text("Rejected — $it", color = AppColors.TextSecondary) }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    TextButton(onClick = { onOpenUser(p.userId) }) { Text("Open user") }
                    if (p.status == "pending" && rejecting != p) {
                        TextButton(onClick = { approving = p }, enabled = state.busyId == null) { Text("Approve") }
                        TextButton(onClick = { reason = ""; rejecting = p }, enabled = state.busyId == null) { Text("Reject") }
                    }
                }
                // The reason is asked for in the card; none is sent as none.
                if (rejecting == p) {
                    Text("Reject this payment?", fontWeight = FontWeight.SemiBold)
                    OutlinedTextField(reason, { reason = it }, Modifier.fillMaxWidth(), label = { Text("Reason (the user sees this)") },
                        placeholder = { Text("TrxID not found in the statement") })
                    Row {
                        TextButton(onClick = { rejecting = null }) { Text("Cancel") }
                        TextButton(onClick = { viewModel.submit(p.id, "reject", reason.takeIf { it.isNotEmpty() }); rejecting = null }) { Text("Reject payment") }
                    }
                }
            }
        }
    }
    approving?.let { p ->
        AlertDialog(
            onDismissRequest = { approving = null },
            title = { Text("Approve this payment?") },
            text = { Text("৳${p.amountBdt} from ${p.senderMsisdn ?: "—"} (TrxID ${p.trxId ?: "—"}). Check it in the statement first — the plan starts immediately.") },
            confirmButton = { TextButton(onClick = { viewModel.submit(p.id, "approve", null); approving = null }) { Text("Approve ৳${p.amountBdt}") } },
            dismissButton = { TextButton(onClick = { approving = null }) { Text("Cancel") } },
        )
    }
}

/**
 * The plans: each with its price and minutes; one opened (or a new one) in a form of its name,
 * price and limits, with the warning the default Free plan carries. Save sends the form.
 */
@Composable
private fun AdminPlans(viewModel: AdminActionViewModel = hiltViewModel()) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    // The plan in the form: null for none, a plan with an empty slug for a new one.
    var editing by remember { mutableStateOf<AdminPlanDto?>(null) }
    val draft = remember(editing) {
        val plan = editing ?: AdminPlanDto()
        mutableStateMapOf(
            "slug" to plan.slug, "name" to plan.name, "priceBdt" to plan.priceBdt.toString(),
            "monthly_minutes" to plan.limits.monthlyMinutes.toString(), "ask_per_month" to plan.limits.askPerMonth.toString(),
        )
    }
    LaunchedEffect(state.savedTick) { editing = null }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        state.toast?.let { Text(it, color = AppColors.Primary, fontWeight = FontWeight.SemiBold) }
        state.error?.let { ErrorState(it, onRetry = { viewModel.load(true) }) }
        val plan = editing
        if (plan == null) {
            TextButton(onClick = { editing = AdminPlanDto() }) { Text("New plan") }
            state.plans.orEmpty().forEach { p ->
                SectionCard(onClick = { editing = p }) {
                    Text(p.name, fontWeight = FontWeight.SemiBold)
                    Text("৳${p.priceBdt} / ${p.periodDays} days · ${p.limits.monthlyMinutes} min · ${p.limits.askPerMonth} asks", color = AppColors.TextSecondary)
                }
            }
        } else {
            val isNew = plan.slug.isEmpty()
            Text(if (isNew) "New plan" else "Edit ${plan.name}", style = MaterialTheme.typography.titleLarge)
            if (plan.isDefaultFree) Text("The default Free plan must stay at ৳0, visible and active.", color = AppColors.Danger)
            val fields = listOf("name" to "Name", "priceBdt" to "Price ৳", "monthly_minutes" to "Minutes a month", "ask_per_month" to "Asks a month")
            (if (isNew) listOf("slug" to "Slug (a-z, 0-9, -)") + fields else fields).forEach { (key, label) ->
                OutlinedTextField(draft[key].orEmpty(), { draft[key] = it }, Modifier.fillMaxWidth(), label = { Text(label) })
            }
            Row {
                TextButton(onClick = { editing = null }) { Text("Cancel") }
                TextButton(enabled = !state.saving, onClick = {
                    viewModel.submit(buildJsonObject {
                        if (isNew) put("slug", draft["slug"].orEmpty().trim())
                        put("name", draft["name"].orEmpty().trim())
                        put("priceBdt", draft["priceBdt"]?.toIntOrNull() ?: 0)
                        putJsonObject("limits") {
                            put("monthly_minutes", draft["monthly_minutes"]?.toLongOrNull() ?: 0)
                            put("ask_per_month", draft["ask_per_month"]?.toLongOrNull() ?: 0)
                        }
                    }, plan.id.takeIf { !isNew })
                }) { Text("Save") }
            }
        }
    }
}

/**
 * The coupons: each with its discount, plans and uses, turned on or off; and a form for a new one
 * (code, percent off, the plans it is for), which is created active.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun AdminCoupons(viewModel: CouponViewModel = hiltViewModel()) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    var code by remember { mutableStateOf("") }
    var percent by remember { mutableStateOf("") }
    val plans = remember { mutableStateMapOf<String, Boolean>() }
    LaunchedEffect(state.createdTick) { code = ""; percent = "" }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        state.toast?.let { Text(it, color = AppColors.Primary, fontWeight = FontWeight.SemiBold) }
        state.error?.let { ErrorState(it, onRetry = { viewModel.setLoading(true) }) }
        SectionCard {
            Text("New coupon", fontWeight = FontWeight.SemiBold)
            OutlinedTextField(code, { code = it.uppercase() }, Modifier.fillMaxWidth(), label = { Text("Code") })
            OutlinedTextField(percent, { percent = it.filter(Char::isDigit).take(3) }, Modifier.fillMaxWidth(), label = { Text("Percent off") })
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                state.planSlugs.forEach { slug -> FilterChip(plans[slug] == true, { plans[slug] = plans[slug] != true }, label = { Text(slug) }) }
            }
            TextButton(enabled = !state.busy, onClick = {
                val body = buildJsonObject {
                    put("code", code.trim())
                    put("percentOff", percent.toIntOrNull() ?: 0)
                    putJsonArray("planSlugs") { plans.filterValues { it }.keys.forEach { add(it) } }
                    put("perUserLimit", 1)
                    put("isActive", true)
                }
                viewModel.sendMessage("Coupon created", true, CouponsLoadLambda(viewModel, body))
            }) { Text("Create coupon") }
        }
        state.coupons.orEmpty().forEach { c ->
            SectionCard {
                AdminFigure(c.code, if (c.isActive) "On" else "Off")
                Text("${c.percentOff ?: 0}% off · ${c.planSlugs.ifEmpty { listOf("All plans") }.joinToString()} · ${c.uses} used", color = AppColors.TextSecondary)
                TextButton(enabled = !state.busy, onClick = {
                    viewModel.sendMessage(if (c.isActive) "Coupon turned off" else "Coupon turned on", true, CouponActiveSuspend(viewModel, c, !c.isActive))
                }) { Text(if (c.isActive) "Turn off ${c.code}" else "Turn on ${c.code}") }
            }
        }
    }
}

/** The payment settings: key, label, and whether the value is a number. */
val paymentSettingFields = listOf(
    Triple("bkashNumber", "bKash number", false),
    Triple("nagadNumber", "Nagad number", false),
    Triple("slaEn", "Review time (English)", false),
    Triple("slaBn", "Review time (Bangla)", false),
    Triple("paymentNoteEn", "Payment note (English)", false),
    Triple("paymentNoteBn", "Payment note (Bangla)", false),
    Triple("topupPricePerHourBdt", "Top-up price per hour ৳", true),
    Triple("yearlyDiscountPct", "Yearly discount %", true),
    Triple("openaiBalanceUsd", "OpenAI balance $", true),
)

/** The settings that are sent even when cleared. */
val requiredPaymentKeys = setOf("bkashNumber", "nagadNumber")

/**
 * The fields of [edited] to save: only those whose trimmed text differs from [saved] and that are
 * filled in or required; a number that does not parse is left out, and every number but the
 * OpenAI balance is cut to a whole one.
 */
internal fun settingsChanges(saved: Map<String, Any>, edited: Map<String, String>): Map<String, JsonElement> =
    paymentSettingFields.mapNotNull { (key, _, numeric) ->
        val text = edited[key].orEmpty().trim()
        if (text == saved[key]?.toString().orEmpty() || (text.isEmpty() && key !in requiredPaymentKeys)) return@mapNotNull null
        val value = when {
            !numeric -> JsonPrimitive(text)
            key == "openaiBalanceUsd" -> text.toDoubleOrNull()?.let(::JsonPrimitive)
            else -> text.toDoubleOrNull()?.toInt()?.let(::JsonPrimitive)
        }
        value?.let { key to it }
    }.toMap()

/** The payment settings form, saved field by field, and the team-plan switch. */
@Composable
private fun AdminSettings(viewModel: FeedbackViewModel = hiltViewModel()) {
    val state by viewModel.stateFlow.collectAsStateWithLifecycle()
    val saved = state.saved
    val edited = remember(saved) { mutableStateMapOf<String, String>().apply { saved?.forEach { (k, v) -> put(k, v.toString()) } } }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        state.toast?.let { Text(it, color = AppColors.Primary, fontWeight = FontWeight.SemiBold) }
        state.error?.let { ErrorState(it, onRetry = viewModel::reload) }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("Team plan on", Modifier.weight(1f))
            Switch(saved?.get("teamPlanEnabled")?.toString() == "1", { viewModel.setTeamPlan(it) }, enabled = saved != null && !state.busy)
        }
        paymentSettingFields.forEach { (key, label, _) ->
            OutlinedTextField(edited[key].orEmpty(), { edited[key] = it }, Modifier.fillMaxWidth(), label = { Text(label) })
        }
        TextButton(enabled = saved != null && !state.saving, onClick = {
            // Nothing happens before the settings have loaded.
            val changes = settingsChanges(saved ?: return@TextButton, edited)
            if (changes.isEmpty()) viewModel.state.update { it.copy(toast = "Nothing to save") } else viewModel.save(changes)
        }) { Text("Save settings") }
    }
}

/** The feedback statuses and their chip labels. */
val feedbackStatuses = listOf("new" to "New", "replied" to "Replied", "closed" to "Closed", "all" to "All")

/** The feedback inbox: a status filter with the counts, and the threads, each opening its thread. */
@Composable
private fun AdminFeedback(onOpenFeedback: (String) -> Unit, viewModel: UserViewModel = hiltViewModel()) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    LazyColumn(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        item {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                feedbackStatuses.forEach { (key, label) ->
                    val count = state.counts[key] ?: 0
                    FilterChip(key == state.status, { viewModel.loadFeedback(key) }, label = { Text(if (key == "new" && count > 0) "$label · $count" else label) })
                }
            }
            state.error?.let { ErrorState(it, onRetry = { viewModel.refresh() }) }
            if (state.items?.isEmpty() == true) Text("No feedback here", color = AppColors.TextSecondary)
        }
        items(state.items.orEmpty(), key = { it.id }) { t ->
            SectionCard(onClick = { onOpenFeedback(t.id) }) {
                AdminFigure(t.type, t.status)
                Text(t.lastMessagePreview ?: t.messages.lastOrNull()?.body.orEmpty(), color = AppColors.TextSecondary, maxLines = 2)
            }
        }
    }
}

/** The analytics of the last days, reloaded on demand. */
@Composable
private fun AdminAnalytics(viewModel: AdminAnalyticsViewModel = hiltViewModel()) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Row(Modifier.fillMaxWidth()) {
            Text("Last ${state.days} days", Modifier.weight(1f).padding(top = 12.dp), style = MaterialTheme.typography.titleLarge)
            IconButton(onClick = viewModel::reload, enabled = !state.isLoading) { Icon(Icons.Filled.Refresh, contentDescription = "Reload") }
        }
        state.error?.let { ErrorState(it, onRetry = viewModel::reload) }
        state.data?.let { data ->
            SectionCard {
                AdminFigure("People", data.totalUsers.toString())
                AdminFigure("Sessions", data.totals.sessions.toLong().toString())
                AdminFigure("Minutes transcribed", data.totals.minutes.toLong().toString())
            }
        }
    }
}

/** The audit log's first page: each admin action, who took it, and the user it was on. */
@Composable
private fun AdminAudit(onOpenUser: (String) -> Unit, viewModel: AuditViewModel = hiltViewModel()) {
    var page by remember { mutableStateOf<ApiResult<AdminAuditPageDto>?>(null) }
    var tries by remember { mutableIntStateOf(0) }
    LaunchedEffect(tries) { page = viewModel.loadFirstPage() }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        page?.failureOrNull()?.let { failure -> ErrorState(failure.message, onRetry = { tries++ }) }
        val entries = page?.dataOrNull()?.entries ?: return@Column
        if (entries.isEmpty()) Text("No admin actions yet.", color = AppColors.TextSecondary)
        entries.forEach { e ->
            SectionCard(onClick = e.targetUserId?.let { id -> { onOpenUser(id) } }) {
                AdminFigure(e.action, e.createdAt.take(16).replace('T', ' '))
                Text(e.actorEmail.orEmpty(), color = AppColors.TextSecondary)
            }
        }
    }
}

/** One labelled figure of a console card. */
@Composable
internal fun AdminFigure(label: String, value: String) {
    Row(Modifier.fillMaxWidth().padding(vertical = 2.dp)) {
        Text(label, Modifier.weight(1f), color = AppColors.TextSecondary)
        Text(value, color = AppColors.TextPrimary, fontWeight = FontWeight.SemiBold)
    }
}
