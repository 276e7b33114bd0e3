/*
 * Builds the admin console's tab screens and the plan editor's draft-to-JSON plumbing; the
 * file-level JvmName names the generated class AdminScreensKt. AdminTabs indexes adminTabs, and
 * AdminSection lists the same sections in the same order. Reordering one list without the other
 * therefore pairs titles with the wrong bodies. Each private screen gets its own Hilt view model,
 * collects its state with the lifecycle, and sends actions through small action objects built on
 * the spot. PlanEditorDialog fills snapshot maps from an AdminPlanDto, and PlanDraft.toJson turns
 * them back into the request body. settingsChanges diffs the payment settings form the same way
 * before a save.
 */
@file:JvmName("AdminScreensKt")

package app.admin.ui2

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.text.input.KeyboardType
import com.ralmeren.core.network.dto.PlanFeaturesDto
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonObject
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import app.ui.screens.AdminPlansContent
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
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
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
import app.ui.screens.adminScaffoldContent
import app.ui.components.SectionCard
import app.ui.theme.AppColors
import com.ralmeren.core.network.dto.AdminUserRowDto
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


/** The console's tabs: the route's `tab` argument and the title shown. */
internal val adminTabs = listOf("dashboard" to "Dashboard", "users" to "Users", "payments" to "Payments", "plans" to "Plans", "coupons" to "Coupons", "settings" to "Settings", "feedback" to "Feedback", "analytics" to "Analytics", "audit" to "Audit")

/** The console's sections, in the order of [adminTabs]. */
enum class AdminSection { Dashboard, Users, Payments, Plans, Coupons, Settings, Feedback, Analytics, Audit }

/** The tab row's tabs, one per section, titled as in [adminTabs]. */
@Composable
fun AdminTabs(selectedTab: MutableIntState, state: State<AdminUiState>) {
    // A tab is selected by its position in adminTabs; tapping a tab stores that index in
    // selectedTab.
    adminTabs.forEachIndexed { index, (_, title) ->
        Tab(selected = index == selectedTab.intValue, onClick = { selectedTab.intValue = index }, text = { Text(title) })
    }
}

/** The body of one [section]; a feedback thread opens through [onOpenThread]. */
@Composable
fun SectionContent(
    section: AdminSection,
    state: State<AdminUiState>,
    selectedTab: MutableIntState,
    viewModel: UserViewModel,
    onOpenUser: (String) -> Unit,
    onOpenThread: (String) -> Unit,
) {
    // Every section has its own branch. Recent Kotlin requires a when statement over an enum to
    // cover every entry, so a new section needs a branch here.
    when (section) {
        AdminSection.Dashboard -> AdminDashboard()
        AdminSection.Users -> AdminUsers(onOpenUser)
        // Payments is drawn by screen, which receives only the user-opening callback.
        AdminSection.Payments -> screen(onOpenUser)
        AdminSection.Plans -> AdminPlans()
        AdminSection.Coupons -> AdminCoupons()
        AdminSection.Settings -> AdminSettings()
        AdminSection.Feedback -> FeedbackInbox(viewModel, onOpenThread, onOpenUser)
        AdminSection.Analytics -> AdminAnalyticsRoute(onOpenUser)
        AdminSection.Audit -> AdminAudit(onOpenUser)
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
            // Refresh is disabled while either a load or a refresh runs. Refresh uses action kind
            // 0, and the error's retry uses kind 1.
            IconButton(onClick = { ToggleAction2(viewModel, 0).invoke() }, enabled = !state.loading && !state.refreshing) {
                Icon(Icons.Filled.Refresh, contentDescription = "Refresh")
            }
        }
        // With no dashboard yet, the error takes the full error state with a retry. Once figures
        // are held, it becomes a red line above them, so the old figures stay visible.
        state.error?.let { if (dashboard == null) ErrorState(it, onRetry = { ToggleAction2(viewModel, 1).invoke() }) else Text(it, color = AppColors.Danger) }
        if (dashboard != null) {
            SectionCard {
                AdminFigure("Users", dashboard.users.toString())
                // Tier rows are indented by two leading spaces so they read as sub-rows of Users.
                dashboard.tiers.forEach { AdminFigure("  ${it.name}", it.users.toString()) }
                AdminFigure("Pending payments", dashboard.pendingPayments.toString())
                AdminFigure("Expiring in 7 days", dashboard.expiringIn7Days.toString())
            }
            // The usage and money figures in the first commit's stat cards, which format them.
            SectionCard { StatCardContent("Transcribed", dashboard.transcribeHours, "hours", 0).invoke(this) }
            // StatCardContent returns a function of the card's scope, so it is invoked with this;
            // its last argument is 1 only for revenue.
            SectionCard { StatCardContent("Ask calls", dashboard.asks.toDouble(), "this month", 0).invoke(this) }
            SectionCard { StatCardContent("Revenue", dashboard.revenueBdt.toDouble(), "this month", 1).invoke(this) }
            SectionCard { StatCardContent("Estimated cost", dashboard.estCostBdt.toDouble(), "৳ this month", 0).invoke(this) }
            SectionCard { StatCardContent("Margin", dashboard.marginBdt.toDouble(), "৳ this month", 0).invoke(this) }
        }
        // Credits are drawn apart from the dashboard, so they still show when the dashboard failed
        // to load.
        state.credits?.let { credits ->
            SectionCard {
                Text("Credits", fontWeight = FontWeight.SemiBold)
                // The remaining balance wins over the entered one, and 0.0 is shown when neither
                // is known. The figure is raw Double text, so 12.5 shows as $12.5.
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
        // The search bar and the error with its retry are the first commit's renderer's.
        UserListItemRenderer(0, state, viewModel)
        // The renderer is called with kind 0 every time and with kind 1 only while state.error is
        // set.
        if (state.error != null) UserListItemRenderer(1, state, viewModel)
        val users = state.users
        // A null list means nothing has loaded yet and shows nothing; only an empty list shows "No
        // users found".
        if (users != null && users.isEmpty()) Text("No users found", color = AppColors.TextSecondary)
        LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            val rows = users.orEmpty()
            // Each row is the first commit's ListRowContent (kind 0: users).
            val row = ListRowContent(0, rows) { onOpenUser((it as AdminUserRowDto).id) }
            // Rows are keyed by user id, so scroll position and item state follow a user across
            // reloads. A duplicate id in one list makes LazyColumn throw.
            items(rows.size, key = { rows[it].id }) { index -> row(this, index) }
        }
    }
}

/**
 * The plans: each with its price and minutes; one opened (or a new one) in the first commit's
 * plan editor (limits, features, MCP, voice profiles, copy, visibility). Save sends the draft.
 */
@Composable
private fun AdminPlans(viewModel: AdminActionViewModel = hiltViewModel()) {
    // Kept as a State as well as read through a delegate, because AdminPlansContent takes the
    // State object itself.
    val uiState = viewModel.state.collectAsStateWithLifecycle()
    val state by uiState
    // The plan in the editor: null for none, a plan with an empty slug for a new one.
    val editingPlan = remember { mutableStateOf<AdminPlanDto?>(null) }
    var editing by editingPlan
    // The list's "New plan" opens the editor on an empty plan.
    val showNewPlan = remember { mutableStateOf(false) }
    // A new plan opens through a flag and this effect: the list only flips showNewPlan. The effect
    // then puts an empty AdminPlanDto in the editor and resets the flag, so the next tap fires
    // again.
    LaunchedEffect(showNewPlan.value) {
        if (showNewPlan.value) {
            editing = AdminPlanDto()
            showNewPlan.value = false
        }
    }
    // Each change of savedTick closes the editor. The effect also runs on first composition, when
    // editing is already null.
    LaunchedEffect(state.savedTick) { editing = null }
    // Copied into a local so the smart cast to non-null holds for the whole block; a delegated var
    // cannot be smart cast.
    val plan = editing
    if (plan != null) {
        // A plan counts as new only when its slug is empty; a new plan is submitted with no plan
        // id, and its slug goes into the body.
        val isNew = plan.slug.isEmpty()
        // The editor stays open after Save; it closes only on a savedTick change or on back.
        PlanEditorDialog(plan, isNew, true, { editing = null }, { draft: PlanDraft -> viewModel.submit(draft.toJson(), plan.id.takeIf { !isNew }) })
        return
    }
    // The list is the first commit's AdminPlansContent (app/ui/screens/ScreenContent.kt): the hint,
    // "New plan", and a card per plan that opens it in the editor.
    Column(Modifier.fillMaxSize()) {
        state.toast?.let { Text(it, Modifier.padding(horizontal = 16.dp), color = AppColors.Primary, fontWeight = FontWeight.SemiBold) }
        // The error and its retry are drawn here only once a plans list is held.
        if (state.plans != null) state.error?.let { ErrorState(it, onRetry = { ActiveSetterAction(viewModel, 1).invoke() }) }
        Box(Modifier.weight(1f)) { AdminPlansContent(viewModel, showNewPlan, uiState, editingPlan) }
    }
}

/** The plan features the editor switches, by their keys in the plan's features. */
@JvmField
val featureLabels: List<Pair<String, String>> = listOf(
    "topups" to "Top-ups",
    "embeddings" to "Search across sessions",
    "file_upload" to "File upload",
    "speaker_labels" to "Speaker labels",
    "export" to "Export",
    "cross_session_chat" to "Ask across sessions",
    "live_insights" to "Live insights",
    "translation" to "Translation",
    "beta" to "Beta features",
)

/** What a plan's MCP connection may read: the levels of the plan's `mcp` feature. */
class McpTarget(val id: String, val label: String)

/**
 * These ids are the values PlanDraft.toJson puts in the features' mcp array.
 */
val mcpTargets = listOf(McpTarget("summary", "Summaries"), McpTarget("full", "Full transcripts"))

/** The voice-profile scopes of the plan's `voice_profiles` feature, widest last. */
val VOICE_SLUGS = listOf("self", "contacts")

/** The plan editor's holders when Save is tapped, and the body they make. */
class PlanDraft(
    val isNew: Boolean,
    val draft: SnapshotStateMap<String, String>,
    val features: SnapshotStateMap<String, Boolean>,
    val mcp: MutableState<List<String>>,
    val voices: MutableState<List<String>>,
) {
    /** The plan as the admin plans endpoint takes it; a number that does not parse is left out. */
    fun toJson(): JsonObject = buildJsonObject {
        // Every text read is trimmed, and a missing key reads as empty.
        fun text(key: String) = draft[key].orEmpty().trim()
        // The slug is sent only for a new plan, so this body never carries a changed slug for an
        // existing plan.
        if (isNew) put("slug", text("slug"))
        put("name", text("name"))
        // A blank or non-numeric field is dropped rather than sent as 0. For example, a priceBdt
        // of "1,499" fails toIntOrNull and is left out of the body.
        listOf("priceBdt", "periodDays", "sortOrder").forEach { k -> text(k).toIntOrNull()?.let { put(k, it) } }
        putJsonObject("limits") {
            // Limits are parsed as Long, so values beyond Int's range survive. An emptied limit is
            // left out, not sent as zero.
            listOf("monthly_minutes", "max_recording_minutes", "ask_per_month").forEach { k -> text(k).toLongOrNull()?.let { put(k, it) } }
        }
        putJsonObject("features") {
            // Every known feature is sent, with a missing switch sent as false, so the body always
            // carries the full set.
            featureLabels.forEach { (k, _) -> put(k, features[k] == true) }
            // distinct removes repeated levels, so "summary" chosen twice is sent once.
            putJsonArray("mcp") { mcp.value.distinct().forEach { add(it) } }
            // The widest chosen scope wins: with self and contacts both chosen it sends contacts,
            // and with neither it sends none.
            put("voice_profiles", VOICE_SLUGS.lastOrNull { it in voices.value } ?: "none")
        }
        // Cleared copy fields go out as JSON null, not as empty strings.
        listOf("taglineEn", "taglineBn", "badgeEn", "badgeBn", "ctaEn", "ctaBn").forEach { k -> put(k, text(k).ifEmpty { null }) }
        put("highlightsEn", parseTags(draft, "highlightsEn"))
        put("highlightsBn", parseTags(draft, "highlightsBn"))
        // Visibility and the active flag are kept in the features map under their own keys but are
        // sent at the top level of the body.
        put("isVisible", features["isVisible"] == true)
        put("isActive", features["isActive"] == true)
    }
}

/** A labelled text field over [draft]'s [key]; a [numeric] one brings up the number keyboard. */
@Composable
fun SettingsTextField(
    draft: MutableMap<String, String>,
    key: String,
    hint: String,
    numeric: Boolean = false,
    singleLine: Boolean = true,
    modifier: Modifier = Modifier.fillMaxWidth(),
) {
    // The decimal keyboard is only a hint and does not block other characters, so numeric fields
    // still need parsing wherever they are read.
    OutlinedTextField(
        draft[key].orEmpty(), { draft[key] = it }, modifier,
        label = { Text(hint) }, singleLine = singleLine, minLines = if (singleLine) 1 else 3,
        keyboardOptions = if (numeric) KeyboardOptions(keyboardType = KeyboardType.Decimal) else KeyboardOptions.Default,
    )
}

/** A label with a switch at the row's end. */
@Composable
fun LabeledSwitch(label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(label, Modifier.weight(1f), color = AppColors.TextPrimary)
        Switch(checked, onCheckedChange)
    }
}

/**
 * The plan editor over [plan] while [visible]: its holders filled from the plan; back or the
 * arrow calls [onBack], Save hands [onSave] the draft.
 */
@Composable
fun PlanEditorDialog(plan: AdminPlanDto, isNew: Boolean, visible: Boolean, onBack: () -> Unit, onSave: (PlanDraft) -> Unit) {
    // When the editor is not visible nothing below is composed, so the remembered maps are dropped
    // and refilled from the plan next time.
    if (!visible) return
    // While the editor is shown, this handler takes system back ahead of handlers composed
    // earlier, so back closes the editor.
    BackHandler(onBack = onBack)
    // Keyed on plan: opening another plan refills the fields, while edits survive recomposition.
    // Numbers are stored as their decimal text.
    val draft = remember(plan) {
        mutableStateMapOf(
            "slug" to plan.slug, "name" to plan.name, "priceBdt" to plan.priceBdt.toString(),
            "periodDays" to plan.periodDays.toString(), "sortOrder" to plan.sortOrder.toString(),
            "monthly_minutes" to plan.limits.monthlyMinutes.toString(),
            "max_recording_minutes" to plan.limits.maxRecordingMinutes.toString(),
            "ask_per_month" to plan.limits.askPerMonth.toString(),
            "taglineEn" to plan.taglineEn.orEmpty(), "taglineBn" to plan.taglineBn.orEmpty(),
            "badgeEn" to plan.badgeEn.orEmpty(), "badgeBn" to plan.badgeBn.orEmpty(),
            "ctaEn" to plan.ctaEn.orEmpty(), "ctaBn" to plan.ctaBn.orEmpty(),
            "highlightsEn" to plan.highlightsEn.joinToString("\n"), "highlightsBn" to plan.highlightsBn.joinToString("\n"),
        )
    }
    val features = remember(plan) {
        // The features are encoded to a JSON object so each switch can be looked up by key; a key
        // that is missing or not a boolean reads as off.
        val set = Json.encodeToJsonElement(PlanFeaturesDto.serializer(), plan.features).jsonObject
        mutableStateMapOf<String, Boolean>().apply {
            featureLabels.forEach { (k, _) -> put(k, (set[k] as? JsonPrimitive)?.booleanOrNull == true) }
            put("isVisible", plan.isVisible)
            put("isActive", plan.isActive)
        }
    }
    val mcp = remember(plan) {
        val level = plan.features.mcp
        // mcp may be a JSON array of levels or a single level; a single level of none becomes an
        // empty list.
        mutableStateOf(if (level is JsonArray) level.mapNotNull { (it as? JsonPrimitive)?.content } else listOf(plan.features.mcpLevel).filter { it != "none" })
    }
    // The chosen scopes are every slug up to the plan's own: contacts gives both, self gives self
    // only. Any other value makes indexOf return -1, which gives none.
    val voices = remember(plan) { mutableStateOf(VOICE_SLUGS.take(VOICE_SLUGS.indexOf(plan.features.voiceProfiles) + 1)) }
    // Save is allowed only with a non-blank name, and saving is always false here.
    PlanEditor(plan, isNew, draft, features, mcp, voices, canSave = draft["name"].orEmpty().isNotBlank(), saving = false, onSave = onSave, onBack = onBack)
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
    // The rest of the first commit's coupon form (CouponSubmitAction reads it): limits and note.
    val form = remember { mutableStateMapOf<String, String>() }
    val isPercent = remember { mutableStateOf(true) }
    val yearlyOnly = remember { mutableStateOf(false) }
    // A change of createdTick clears the code, the percent and the extra fields; the plan chips
    // and the two switches keep their choices.
    LaunchedEffect(state.createdTick) { code = ""; percent = ""; form.clear() }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        state.toast?.let { Text(it, color = AppColors.Primary, fontWeight = FontWeight.SemiBold) }
        state.error?.let { ErrorState(it, onRetry = { EnabledSetterAction(viewModel, 0).invoke() }) }
        SectionCard {
            Text("New coupon", fontWeight = FontWeight.SemiBold)
            OutlinedTextField(code, { code = it.uppercase() }, Modifier.fillMaxWidth(), label = { Text("Code") })
            // Only digits are kept, at most three, so the value ranges from 0 to 999; empty text
            // gives null from toIntOrNull.
            OutlinedTextField(percent, { percent = it.filter(Char::isDigit).take(3) }, Modifier.fillMaxWidth(), label = { Text("Percent off") })
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Chips come from the plan slugs in state, and a chip not yet touched reads as
                // off.
                state.planSlugs.forEach { slug -> FilterChip(plans[slug] == true, { plans[slug] = plans[slug] != true }, label = { Text(slug) }) }
            }
            SettingsTextField(form, "maxRedemptions", "Max redemptions", true, true, Modifier.fillMaxWidth())
            SettingsTextField(form, "perUserLimit", "Uses per person (1 if empty)", true, true, Modifier.fillMaxWidth())
            SettingsTextField(form, "note", "Note", false, true, Modifier.fillMaxWidth())
            // The button is disabled while busy. The submit closure is what CouponSubmitAction
            // calls with its body, and the cast expects that body to be a JsonObject.
            TextButton(enabled = !state.busy, onClick = {
                // The first commit's action builds the body and hands it to the create call.
                val submit = { body: Any? -> viewModel.sendMessage("Coupon created", true, CouponsLoadLambda(viewModel, body as JsonObject)) }
                CouponSubmitAction(submit, code.trim(), percent.toIntOrNull(), plans, form, isPercent, yearlyOnly).invoke()
            }) { Text("Create coupon") }
        }
        // A null coupon list draws no rows, the same as an empty one.
        state.coupons.orEmpty().forEach { c ->
            SectionCard {
                AdminFigure(c.code, if (c.isActive) "On" else "Off")
                // An empty plan list is shown as "All plans", and a missing percent shows as 0%.
                Text("${c.percentOff ?: 0}% off · ${c.planSlugs.ifEmpty { listOf("All plans") }.joinToString()} · ${c.uses} used", color = AppColors.TextSecondary)
                // Each toggle sends the opposite of the coupon's current flag, and its toast names
                // the new state.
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

/** The payment settings' keys and labels, in the order AdminCardContent's groups take them. */
val requiredPaymentKeys: List<Pair<String, String>> = paymentSettingFields.map { it.first to it.second }

/** The settings that are sent even when cleared. */
val alwaysSentPaymentKeys = setOf("bkashNumber", "nagadNumber")

/**
 * The fields of [edited] to save: only those whose trimmed text differs from [saved] and that are
 * filled in or required; a number that does not parse is left out, and every number but the
 * OpenAI balance is cut to a whole one.
 */
internal fun settingsChanges(saved: Map<String, Any>, edited: Map<String, String>): Map<String, JsonElement> =
    paymentSettingFields.mapNotNull { (key, _, numeric) ->
        val text = edited[key].orEmpty().trim()
        // A field is skipped when its trimmed text equals the saved value's text, or when it is
        // empty and its key is not in alwaysSentPaymentKeys. So a cleared always-sent key goes out
        // as an empty string, while any other cleared key is not sent at all.
        if (text == saved[key]?.toString().orEmpty() || (text.isEmpty() && key !in alwaysSentPaymentKeys)) return@mapNotNull null
        val value = when {
            !numeric -> JsonPrimitive(text)
            // The balance keeps its fraction. Other numbers are truncated toward zero, so "12.9"
            // is sent as 12 and "-1.5" as -1.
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
    // Keyed on saved, so a fresh load refills the form and drops unsaved edits. Values become
    // their toString text, which is the same text settingsChanges compares against.
    val edited = remember(saved) { mutableStateMapOf<String, String>().apply { saved?.forEach { (k, v) -> put(k, v.toString()) } } }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        state.toast?.let { Text(it, color = AppColors.Primary, fontWeight = FontWeight.SemiBold) }
        state.error?.let { ErrorState(it, onRetry = viewModel::reload) }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("Team plan on", Modifier.weight(1f))
            // The switch reads as on only when the saved value prints as "1". It is disabled until
            // the settings load and while busy.
            Switch(saved?.get("teamPlanEnabled")?.toString() == "1", { viewModel.setTeamPlan(it) }, enabled = saved != null && !state.busy)
        }
        // The first commit's field groups: numbers, review time and note, prices, balance.
        (0..3).forEach { kind -> SectionCard(content = AdminCardContent(kind, edited)) }
        // Disabled until the settings load and while a save runs. An empty set of changes shows a
        // toast instead of calling save.
        TextButton(enabled = saved != null && !state.saving, onClick = {
            // Nothing happens before the settings have loaded.
            val changes = settingsChanges(saved ?: return@TextButton, edited)
            if (changes.isEmpty()) viewModel.state.update { it.copy(toast = "Nothing to save") } else viewModel.save(changes)
        }) { Text("Save settings") }
    }
}

/** The feedback statuses and their chip labels. */
val feedbackStatuses = listOf("new" to "New", "replied" to "Replied", "closed" to "Closed", "all" to "All")

/** The audit log's first page: each admin action, who took it, and the user it was on. */
@Composable
private fun AdminAudit(onOpenUser: (String) -> Unit, viewModel: AuditViewModel = hiltViewModel()) {
    var page by remember { mutableStateOf<ApiResult<AdminAuditPageDto>?>(null) }
    val tries by viewModel.reloads.collectAsStateWithLifecycle()
    // Runs on first show and again whenever reloads emits a new value, replacing the page with the
    // result.
    LaunchedEffect(tries) { page = viewModel.loadFirstPage() }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        page?.failureOrNull()?.let { failure -> ErrorState(failure.message, onRetry = { DisabledSetterAction(viewModel, 0).invoke() }) }
        // Until a page arrives, or when the result carries no data, the column stops here, after
        // any error.
        val entries = page?.dataOrNull()?.entries ?: return@Column
        if (entries.isEmpty()) Text("No admin actions yet.", color = AppColors.TextSecondary)
        entries.forEach { e ->
            SectionCard(onClick = e.targetUserId?.let { id -> { onOpenUser(id) } }) {
                // createdAt is cut to its first 16 characters and its T becomes a space, so an ISO
                // time shows as the date and HH:mm.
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

/** A field of the payment settings form (AdminCardContent): [SettingsTextField] under its name. */
@Composable
fun TextField(form: MutableMap<String, String>, key: String, label: String, numeric: Boolean = false, singleLine: Boolean = true) =
    SettingsTextField(form, key, label, numeric, singleLine)
