/*
 * Renders the billing screen in Compose and keeps it in step with BillingViewModel. The route
 * entry point passes the tab and plan arguments into the view model, then the screen collects
 * uiState and shows view-model messages as snackbars. It also launches effects that reload billing
 * on a later resume and once after a payment result. The content stacks the current plan card,
 * notifications and usage insights, and user actions go back through selectPlan and markAllRead.
 * The helpers at the end format dates in Asia/Dhaka time, format numbers in the configuration
 * locale and map status codes to labels.
 */
@file:JvmName("BillingScreen")

package app.billing.ui

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selectableGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.bottombar.LocalBottomInset
import app.ui.components.AppButton
import app.ui.components.ButtonSize
import app.ui.components.ButtonVariant
import app.ui.components.MeterIcon
import app.ui.components.OnResumeEffect
import app.ui.components.SectionCard
import app.ui.components.fadeInEffect
import app.ui.motion.Motion
import app.ui.motion.animationsDisabled
import app.ui.theme.AppColors
import app.ui.theme.AppRadius
import com.ralmeren.core.network.dto.BillingDto
import com.ralmeren.core.network.dto.EntitlementsDto
import com.ralmeren.core.network.dto.InsightsDto
import java.text.NumberFormat
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale
import kotlin.math.ceil

/** Read by the compiled effects (ValidateCouponEffect, MarkSubmittedEffect ...) as they start; it holds no state. */
const val NONE = 0

/** A compiled effect (a SuspendLambda of the scope) as the block LaunchedEffect runs. */
@Suppress("UNCHECKED_CAST")
internal fun effect(lambda: Function2<*, *, *>): suspend CoroutineScope.() -> Unit = lambda as suspend CoroutineScope.() -> Unit

/**
 * Fully opaque ARGB colours: the leading FF byte is the alpha.
 */
val BkashColor = Color(0xFFE2136E)
val NagadColor = Color(0xFFEC1C24)

// ─── Screens and cards ──────────────────────────────────────────────────────

@Composable
fun BillingScreen(
    onBack: () -> Unit,
    initialPlanSlug: String?,
    paymentResult: String?,
    onSecondaryAction: (() -> Unit)?,
    viewModel: BillingViewModel = hiltViewModel(),
) {
    // Plain remember, not saveable, so after the screen is recreated the flag starts false again
    // and that first resume is skipped too.
    val resumedOnce = remember { mutableStateOf(false) }
    OnResumeEffect(null) {
        // The first resume only sets the flag, because the screen has just composed. Each later
        // resume, such as a return from the background, reloads billing with false.
        if (resumedOnce.value) viewModel.loadBilling(false) else resumedOnce.value = true
    }
    // Saveable so that these one-shot guards survive recreation and their actions do not repeat
    // after a rotation.
    val initialPlanApplied = rememberSaveable { mutableStateOf(false) }
    val paymentResultHandled = rememberSaveable { mutableStateOf(false) }
    // A payment counts as pending while the state holds a submitted value.
    val hasPendingPayment = viewModel.uiState.collectAsStateWithLifecycle().value.submitted != null
    // Restarts whenever either key changes, so the reload can wait until both a pending payment
    // and a result are present.
    LaunchedEffect(hasPendingPayment, paymentResult) {
        if (hasPendingPayment && paymentResult != null && !paymentResultHandled.value) {
            // Set before the reload so that a restart of this effect cannot issue a second
            // loadBilling(true) for the same result.
            paymentResultHandled.value = true
            viewModel.loadBilling(true)
        }
    }
    // The plan is applied once billing has loaded, since only a listed plan can be chosen; a blank
    // slug is ignored.
    val billingLoaded = viewModel.uiState.collectAsStateWithLifecycle().value.billing != null
    // The effect receives the saveable initialPlanApplied flag and restarts when billing finishes
    // loading or when the slug changes.
    LaunchedEffect(billingLoaded, initialPlanSlug, block = effect(ValidateCouponEffect(billingLoaded, initialPlanSlug, viewModel, initialPlanApplied, null)))
    // The State object itself is passed down, so the content reads the latest value on each
    // recomposition.
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
    val snackbarHostState = remember { SnackbarHostState() }
    val context = LocalContext.current
    // Keyed on the view model, so messages are collected once for each view model instance.
    // showSnackbar suspends until the snackbar is dismissed, so messages are shown one after
    // another rather than over each other.
    LaunchedEffect(viewModel) {
        // A ResId message is resolved to a string through the context; any other message is read
        // as Text.
        viewModel.messages.collect { snackbarHostState.showSnackbar(if (it is ResId) context.getString(it.id) else (it as Text).text) }
    }
    // A null onSecondaryAction becomes a no-op, so the content always receives a callback.
    Scaffold(
        topBar = { BillingTopBar(uiState.value, viewModel, onBack) },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        containerColor = AppColors.Background,
        content = { padding ->
            app.ui.screens.BillingContent(padding, uiState, viewModel, snackbarHostState, onSecondaryAction ?: {})
        },
    )
    // The sheets read the same uiState value as the top bar.
    BillingSheets(uiState.value, viewModel)
}

/**
 * The billing route (`billing?tab={tab}&plan={plan}`): [tab] (overview, plans or payments) opens
 * that page, [plan] opens the plans with it chosen; [onUpgrade] is the screen's secondary action.
 */
@Composable
fun BillingContent(onUpgrade: () -> Unit, tab: String?, plan: String?, onBack: () -> Unit, viewModel: BillingViewModel) {
    // Matches the tab argument against the enum names, ignoring case. A null or unknown tab leaves
    // the current selection alone, and the effect runs again only when the argument changes.
    LaunchedEffect(tab) { BillingTab.entries.firstOrNull { it.name.equals(tab, true) }?.let(viewModel::selectTab) }
    // paymentResult is always null on this route, so the reload after a payment result never fires
    // from here.
    BillingScreen(onBack = onBack, initialPlanSlug = plan, paymentResult = null, onSecondaryAction = onUpgrade, viewModel = viewModel)
}

/**
 * Draws the elapsed part of the billing window as a ring with the days left in the middle. For a
 * 30-day window with 12 days gone, progress is 0.4 and the arc sweeps 144 degrees. If either bound
 * fails to parse as an ISO instant, nothing is drawn.
 */
@Composable
fun CycleProgressRing(start: String, end: String) {
    val startInstant = runCatching { Instant.parse(start) }.getOrNull() ?: return
    val endInstant = runCatching { Instant.parse(end) }.getOrNull() ?: return
    // At least 1 ms, so a window whose end is at or before its start does not divide by zero.
    val totalMillis = Duration.between(startInstant, endInstant).toMillis().coerceAtLeast(1L)
    // Read once per composition, so the ring does not move forward while the screen stays open.
    val now = Instant.now()
    val progress = (Duration.between(startInstant, now).toMillis().toFloat() / totalMillis).coerceIn(0f, 1f)
    // 8.64E7 ms per day; a partly elapsed day counts as a whole one
    val daysLeft = ceil(Duration.between(now, endInstant).toMillis().coerceAtLeast(0L) / 8.64E07).toInt()
    val reduceMotion = animationsDisabled()
    // With animations disabled, the flag starts true and the zero-length tween shows the full
    // progress at once. Otherwise the ring stays at 0 until started becomes true, then animates
    // over 640 ms.
    val started = remember { mutableStateOf(reduceMotion) }
    LaunchedEffect(Unit, block = effect(MarkSubmittedEffect(started, null)))
    val ring by animateFloatAsState(
        targetValue = if (started.value) progress else 0f,
        animationSpec = tween(durationMillis = if (reduceMotion) 0 else 640, easing = Motion.StandardEasing),
        label = "ring",
    )
    // The same string is used as the visible caption and in the spoken description.
    val label = stringResource(2131820729)
    val format = rememberNumberFormat()
    Column(
        modifier = Modifier
            .padding(start = 12.dp)
            .widthIn(max = 96.dp)
            .semantics { contentDescription = "${format.format(daysLeft)} $label" },
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(modifier = Modifier.size(84.dp), contentAlignment = Alignment.Center) {
            Canvas(modifier = Modifier.fillMaxSize()) {
                val stroke = Stroke(width = 8.dp.toPx(), cap = StrokeCap.Round)
                // A full, faint circle drawn first as the track.
                drawArc(
                    color = AppColors.TextPrimary.copy(alpha = 0.15f),
                    startAngle = -90f,
                    sweepAngle = 360f,
                    useCenter = false,
                    style = stroke,
                )
                // Starts at -90 degrees (twelve o'clock) and sweeps clockwise by 360 times the
                // animated fraction.
                drawArc(
                    color = AppColors.Brand,
                    startAngle = -90f,
                    sweepAngle = 360f * ring,
                    useCenter = false,
                    style = stroke,
                )
            }
            Text(
                text = format.format(daysLeft),
                color = AppColors.TextPrimary,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.headlineSmall,
            )
        }
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = label,
            color = AppColors.TextMuted,
            textAlign = TextAlign.Center,
            maxLines = 2,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}

/**
 * Shows up to two lines. The offer line needs a launch offer whose end parses as a date. The bonus
 * line needs a welcome bonus with a positive amount left, and its expiry is appended after a
 * middle dot only when that expiry parses.
 */
@Composable
fun PromotionsInfo(billing: BillingDto) {
    val format = rememberNumberFormat()
    val locale = currentLocale()
    val offerEnds = billing.launchOffer?.let { formatOfferDate(it.endsAt, locale) }
    if (offerEnds != null) {
        Text(
            text = stringResource(2131820683, offerEnds),
            color = AppColors.Warning,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.labelMedium,
        )
    }
    // A bonus with zero or fewer left is treated as absent.
    val bonus = billing.welcomeBonus?.takeIf { it.left > 0L }
    if (bonus != null) {
        val bonusText = stringResource(2131820778, format.format(bonus.left))
        val expiry = formatOfferDate(bonus.expiresAt, locale)
        val expiryText = if (expiry != null) " \u00b7 " + stringResource(2131820777, expiry) else null
        Text(
            text = bonusText + (expiryText ?: ""),
            color = AppColors.TextPrimary,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

/**
 * A labelled used/limit row above a bar. The fraction is used divided by limit, clamped to 0..1;
 * for example, 850 of 1000 gives 0.85. A limit of zero or less fills the bar completely.
 */
@Composable
fun UsageMeter(label: String, used: Long, limit: Long, showIcon: Boolean = false) {
    val fraction by animateFloatAsState(
        targetValue = if (limit > 0L) (used.toFloat() / limit).coerceIn(0f, 1f) else 1f,
        animationSpec = spring(dampingRatio = Motion.dampingRatio(260f, 26f), stiffness = 260f),
        label = "meter",
    )
    val format = rememberNumberFormat()
    Column {
        Row {
            Text(
                text = label,
                modifier = Modifier.weight(1f),
                color = AppColors.TextPrimary,
                style = MaterialTheme.typography.bodyMedium,
            )
            if (showIcon) {
                MeterIcon(AppColors.TextMuted)
            }
            val usedText = format.format(used)
            // Limits this large are shown as unlimited
            val limitText = if (limit >= (if (showIcon) 60 else 1) * 1000000L) {
                stringResource(2131820776)
            } else {
                format.format(limit)
            }
            Text(
                text = "$usedText / $limitText",
                color = AppColors.TextMuted,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
        Spacer(modifier = Modifier.height(6.dp))
        LinearProgressIndicator(
            progress = { fraction },
            modifier = Modifier
                .fillMaxWidth()
                .height(8.dp)
                .clip(RoundedCornerShape(AppRadius.Pill)),
            color = if (fraction >= 0.8f) AppColors.Danger else AppColors.Brand,
            trackColor = AppColors.TextPrimary.copy(alpha = 0.15f),
            drawStopIndicator = {},
        )
    }
}

/** Java's restart lambda (RetryLambda) calls it as PlanCardList. */
@JvmName("PlanCardList")
@Composable
fun NotificationsSection(notifications: List<*>, onMarkAllRead: () -> Unit, modifier: Modifier) {
    // An empty list draws nothing, so the card and its entrance slot disappear entirely.
    if (notifications.isEmpty()) return
    SectionCard(modifier = modifier.fillMaxWidth()) {
        NotificationList(notifications, onMarkAllRead)
    }
}

/**
 * Lays out the scrolling body from billing data and entitlements. It decides whether renewal is
 * offered and whether usage insights appear, and passes each section a staggered fade-in index.
 */
@Composable
fun BillingContent(
    state: UiState,
    billing: BillingDto,
    entitlements: EntitlementsDto,
    viewModel: BillingViewModel,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .then(contentPadding()),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // Renewal needs all of the following: payment available, status active or grace, and the
        // current plan slug listed among the plans with a positive BDT price. A free plan or an
        // unlisted plan gets no button.
        val canRenew = billing.payment.available &&
            (entitlements.status == "active" || entitlements.status == "grace") &&
            billing.plans.any { it.slug == entitlements.planSlug && it.priceBdt > 0 }
        val onRenew: (() -> Unit)? = if (canRenew) {
            { viewModel.selectPlan(1, entitlements.planSlug) }
        } else {
            null
        }
        // The index staggers the entrance of each section
        CurrentPlanCard(entitlements, billing, onRenew, Modifier.fadeInEffect(0))
        NotificationsSection(state.notifications, viewModel::markAllRead, Modifier.fadeInEffect(1))
        val insights = billing.insights
        // Insights are hidden for admin status, and also when billing carries none.
        if (insights != null && entitlements.status != "admin") {
            // If the recommended slug matches no listed plan, the plan name is passed as null.
            val recommendedPlan = insights.recommendedPlanSlug?.let { slug ->
                billing.plans.firstOrNull { it.slug == slug }
            }
            // Integer division drops partial bonus minutes; for example, 150 bonus seconds plus
            // 300 monthly minutes gives 302. The total is floored at 0.
            val totalMinutes =
                (entitlements.bonusSeconds / 60 + entitlements.limits.monthlyMinutes).coerceAtLeast(0L)
            UsageInsightsCard(
                insights = insights,
                totalMinutes = totalMinutes,
                recommendedPlanName = recommendedPlan?.name,
                onSelectPeriod = { viewModel.selectPlan(1, it) },
                modifier = Modifier.fadeInEffect(2),
            )
        }
    }
}

/**
 * A gradient card that shows the plan name, a status pill, the expiry, the cycle ring, and either
 * usage meters or the admin note. The renew button appears only when onRenew is given.
 */
@Composable
fun CurrentPlanCard(
    entitlements: EntitlementsDto,
    billing: BillingDto,
    onRenew: (() -> Unit)?,
    modifier: Modifier,
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(AppRadius.Card))
            .background(Brush.linearGradient(listOf(AppColors.CardGradientStart, AppColors.CardGradientEnd))),
    ) {
        // A 200 dp glow circle pushed 60 dp up and right. The outer clip cuts off the part outside
        // the card.
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .offset(x = 60.dp, y = (-60).dp)
                .size(200.dp)
                .background(
                    Brush.radialGradient(listOf(AppColors.Glow.copy(alpha = 0.28f), AppColors.Glow.copy(alpha = 0f))),
                    CircleShape,
                ),
        )
        Column(
            modifier = Modifier.padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    Text(
                        text = stringResource(2131820655),
                        color = AppColors.TextMuted,
                        style = MaterialTheme.typography.labelLarge,
                    )
                    Text(
                        text = entitlements.planName,
                        color = AppColors.TextPrimary,
                        style = MaterialTheme.typography.headlineMedium,
                    )
                    val statusText = statusLabel(entitlements.status)
                    // The pill is skipped when the status label matches the plan name, ignoring
                    // case, so the same word is not shown twice.
                    if (!statusText.equals(entitlements.planName, ignoreCase = true)) {
                        // Grace and blocked use the warning colour; every other status is muted.
                        val pillColor = if (entitlements.status != "grace" && entitlements.status != "blocked") {
                            AppColors.TextMuted
                        } else {
                            AppColors.Warning
                        }
                        Text(
                            text = statusText,
                            modifier = Modifier
                                .background(pillColor, RoundedCornerShape(AppRadius.Pill))
                                .padding(horizontal = 12.dp, vertical = 5.dp),
                            color = AppColors.OnPill,
                            style = MaterialTheme.typography.labelLarge,
                        )
                    }
                    val expiresAt = entitlements.expiresAt
                    if (expiresAt != null) {
                        // toDays truncates, so 36 hours gives 1. A parse failure gives null, which
                        // drops the day count but keeps the expiry date.
                        val daysLeft = runCatching {
                            Duration.between(Instant.now(), Instant.parse(expiresAt)).toDays()
                        }.getOrNull()
                        val expiryText = stringResource(2131820664, formatDate(expiresAt))
                        // A negative count means the date has passed, and it is omitted. Zero days
                        // is still shown.
                        val remainingDays = daysLeft?.takeIf { it >= 0L }
                        val daysText = if (remainingDays == null) {
                            null
                        } else {
                            " \u00b7 " + stringResource(2131820659, remainingDays.toInt())
                        }
                        Text(
                            text = expiryText + (daysText ?: ""),
                            color = AppColors.TextMuted,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                }
                CycleProgressRing(entitlements.window.start, entitlements.window.end)
            }
            // Admin accounts see a single note instead of meters and promotions.
            if (entitlements.status == "admin") {
                Text(
                    text = stringResource(2131820627),
                    color = AppColors.TextPrimary,
                    style = MaterialTheme.typography.bodyMedium,
                )
            } else {
                UsageMeter(
                    label = stringResource(2131820693),
                    used = entitlements.used.seconds,
                    limit = (entitlements.bonusSeconds + entitlements.limits.credits).coerceAtLeast(0L),
                    showIcon = true,
                )
                UsageMeter(
                    label = stringResource(2131820629),
                    used = entitlements.used.asks,
                    limit = entitlements.limits.askPerMonth,
                )
                PromotionsInfo(billing)
                val recordingText = stringResource(2131820690, entitlements.limits.maxRecordingMinutes.toInt())
                // The window range is appended only when the start is not blank.
                val windowText = if (!entitlements.window.start.isBlank()) {
                    " \u00b7 " + stringResource(
                        2131820657,
                        formatDate(entitlements.window.start),
                        formatDate(entitlements.window.end),
                    )
                } else {
                    ""
                }
                Text(
                    text = recordingText + windowText,
                    color = AppColors.Brand,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            if (onRenew != null) {
                AppButton(
                    text = stringResource(2131820727),
                    onClick = onRenew,
                    variant = ButtonVariant.Accent,
                    size = ButtonSize.Small,
                )
            }
        }
    }
}

/** Java's restart lambda (ListScreenLambda) calls it as SelectorRow. */
@JvmName("SelectorRow")
@Composable
fun SegmentedSelector(
    options: List<Segment>,
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
    modifier: Modifier = Modifier,
    decoration: @Composable () -> Unit = {},
) {
    // Each option takes an equal share of the width. selectableGroup and Role.Tab let
    // accessibility services treat the row as a set of tabs. A selectedIndex outside the list
    // highlights no segment.
    BoxWithConstraints(
        modifier = modifier
            .fillMaxWidth()
            .height(46.dp)
            .clip(RoundedCornerShape(AppRadius.Pill))
            .background(AppColors.Surface)
            .border(1.dp, AppColors.Outline, RoundedCornerShape(AppRadius.Pill))
            .padding(4.dp)
            .semantics { selectableGroup() },
    ) {
        Row(modifier = Modifier.fillMaxSize()) {
            options.forEachIndexed { index, option ->
                val selected = index == selectedIndex
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .clip(RoundedCornerShape(AppRadius.Pill))
                        .background(if (selected) AppColors.Brand else Color.Transparent)
                        .selectable(selected = selected, role = Role.Tab, onClick = { onSelect(index) }),
                    contentAlignment = Alignment.Center,
                ) {
                    val content = if (selected) AppColors.OnPill else AppColors.TextMuted
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // A badge (a count) stands in a small pill before the label, in place of the icon.
                        val badge = option.badge
                        val icon = option.icon
                        if (badge != null) {
                            Text(
                                badge,
                                Modifier.padding(end = 4.dp).background(AppColors.Accent, CircleShape).padding(horizontal = 6.dp),
                                color = AppColors.OnAccent,
                                style = MaterialTheme.typography.labelSmall,
                            )
                        } else if (icon != null) {
                            // The icon carries no description because the label text follows it.
                            Icon(icon, contentDescription = null, modifier = Modifier.padding(end = 4.dp).size(16.dp), tint = content)
                        }
                        Text(
                            text = option.label,
                            color = content,
                            maxLines = 1,
                            style = MaterialTheme.typography.labelLarge,
                        )
                    }
                }
            }
        }
    }
}

/** Java's restart lambda (InsightsLambda) calls it as UsageChart. */
@JvmName("UsageChart")
@Composable
fun UsageInsightsCard(
    insights: InsightsDto,
    totalMinutes: Long,
    recommendedPlanName: String?,
    onSelectPeriod: (String) -> Unit,
    modifier: Modifier,
) {
    // The selected day is saved and keyed on the number of days, so it returns to the last day
    // whenever the count changes. With an empty list it is -1.
    val days = insights.days
    val format = rememberNumberFormat()
    val locale = currentLocale()
    val dayFormatter = remember(locale) { DateTimeFormatter.ofPattern("d MMM", locale) }
    val selectedDay = rememberSaveable(days.size) { mutableIntStateOf(days.lastIndex) }
    // Floored at 1 so the chart's scaling never divides by zero when every day has zero minutes.
    val maxMinutes = (days.maxOfOrNull { it.minutes } ?: 0).coerceAtLeast(1)
    // True when any day has minutes or asks above zero.
    val hasActivity = days.any { it.minutes > 0 || it.asks > 0 }
    val reduceMotion = animationsDisabled()
    val started = remember { mutableStateOf(reduceMotion) }
    LaunchedEffect(Unit, block = effect(MarkDismissedEffect(started, null)))
    SectionCard(modifier = modifier.fillMaxWidth(), contentPadding = 18.dp) {
        // UsageCardContent returns a composable that takes the card's content scope, and it is
        // invoked here with that receiver.
        UsageCardContent(
            days,
            hasActivity,
            insights,
            recommendedPlanName,
            locale,
            format,
            selectedDay,
            dayFormatter,
            maxMinutes,
            reduceMotion,
            started,
            totalMinutes,
            onSelectPeriod,
        )(this)
    }
}

// ─── Helpers ────────────────────────────────────────────────────────────────

fun formatLocalDate(date: String, formatter: DateTimeFormatter): String =
    try {
        // Expects an ISO yyyy-MM-dd date; if parsing fails, the input is returned unchanged.
        formatter.format(LocalDate.parse(date))
    } catch (_: Throwable) {
        date
    }

@Composable
fun formatDate(instant: String?, style: FormatStyle = FormatStyle.MEDIUM): String {
    if (instant == null || instant.isBlank()) return ""
    val locale = currentLocale()
    return try {
        DateTimeFormatter.ofLocalizedDate(style)
            .withLocale(locale)
            .format(Instant.parse(instant).atZone(ZoneId.of("Asia/Dhaka")))
    } catch (_: Throwable) {
        instant.take(10)
    }
}

/** An offer's end or a bonus's expiry (an ISO instant) as a date in Dhaka time, or null when it is not one. */
fun formatOfferDate(instant: String, locale: Locale): String? =
    runCatching {
        // Same zone and style as formatDate, but a failure gives null so callers can hide the
        // line.
        DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).withLocale(locale).format(Instant.parse(instant).atZone(ZoneId.of("Asia/Dhaka")))
    }.getOrNull()

/**
 * Any value other than "nagad", including an unknown one, is labelled bKash.
 */
fun providerLabel(provider: String): String = if (provider == "nagad") "Nagad" else "bKash"

@Composable
fun currentLocale(): Locale {
    val configuration = LocalConfiguration.current
    return remember(configuration) { configuration.locales[0] ?: Locale.getDefault() }
}

@Composable
fun rememberNumberFormat(): NumberFormat {
    val locale = currentLocale()
    return remember(locale) { NumberFormat.getIntegerInstance(locale) }
}

/**
 * Any status outside the four listed falls back to the last resource.
 */
@Composable
fun statusLabel(status: String): String =
    stringResource(
        when (status) {
            "active" -> 2131820750
            "blocked" -> 2131820752
            "admin" -> 2131820751
            "grace" -> 2131820754
            else -> 2131820753
        },
    )

/**
 * The bottom padding adds the bottom bar inset to 32 dp, so the last section can scroll clear of
 * that bar.
 */
@Composable
fun contentPadding(): Modifier =
    Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 32.dp + LocalBottomInset.current)
