/*
 * Builds the admin analytics screen in Compose. A route collects the view model's state, wraps
 * everything in pull-to-refresh and a scrolling column, and hands the loaded payload to the
 * content builder. The content builder picks one of two layouts depending on whether the payload
 * carries insights. It then lays out KPI tiles, per-platform cards, stacked daily trend charts and
 * proportional share bars. Counters, bars and charts share one animation pattern: an Animatable
 * progress runs from 0 to 1 and scales what is drawn, and it is held at 1 when reduced motion is
 * on. Shared maps give each platform or series key its color, label and icon, and the format
 * helpers turn numbers into grouped English integers and ISO dates into short day labels.
 */
package app.admin.ui2

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Extension
import androidx.compose.material.icons.outlined.Language
import androidx.compose.material.icons.outlined.Smartphone
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ralmeren.core.network.dto.AdminAnalyticsDto
import com.ralmeren.core.network.dto.AdminInsightsDto
import com.ralmeren.core.network.dto.AnalyticsActiveDto
import com.ralmeren.core.network.dto.AnalyticsDayDto
import app.ui.components.AppCard
import app.ui.components.staggeredEntrance
import kotlinx.coroutines.delay
import app.ui.motion.isReduceMotionEnabled
import app.ui.theme.AppColors
import app.ui.theme.AppDimens
import java.text.NumberFormat
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlin.math.roundToLong

/** Platforms shown in the per-platform blocks and charts. */
val PLATFORMS = listOf("android", "web", "extension")

/** Colors for platforms and usage series keys. */
val PLATFORM_COLORS = mapOf(
  "android" to Color(0xFF3DDC84),
  "web" to Color(0xFF5B3E8E),
  "extension" to Color(0xFFF06A4A),
  "users" to Color(0xFF5B3E8E),
  "ask_call" to Color(0xFF5B3E8E),
  "summary_call" to Color(0xFFF4A47E),
)

/** Display labels for platforms and usage series keys. */
val FORMAT_LABELS = mapOf(
  "android" to "Android",
  "web" to "Web",
  "extension" to "Extension",
  "users" to "Sign-ups",
  "ask_call" to "Ask questions",
  "summary_call" to "Summaries",
)

/**
 * Only the three platform keys have icons, so callers that may see other keys use a nullable
 * lookup here instead of getValue.
 */
val PLATFORM_ICONS = mapOf(
  "android" to Icons.Outlined.Smartphone,
  "web" to Icons.Outlined.Language,
  "extension" to Icons.Outlined.Extension,
)

/**
 * Formats whole numbers with English grouping, so 12345 becomes "12,345" whatever the device
 * locale is; callers round doubles before passing them in.
 */
val NUMBER_FORMAT: NumberFormat = NumberFormat.getIntegerInstance(Locale.ENGLISH)

/**
 * The day is not zero-padded and the month is a short English name; used for axis, focus and
 * legend labels.
 */
val DAY_FORMAT = DateTimeFormatter.ofPattern("d MMM", Locale.ENGLISH)

/**
 * Collects the view model state with lifecycle awareness, shows the pull-to-refresh indicator
 * while isLoading is true, and calls reload when the user pulls.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AdminAnalyticsRoute(
  onOpenUser: (String) -> Unit,
  viewModel: AdminAnalyticsViewModel = hiltViewModel(),
) {
  val state by viewModel.state.collectAsStateWithLifecycle()
  PullToRefreshBox(
    isRefreshing = state.isLoading,
    onRefresh = viewModel::reload,
    modifier = Modifier.fillMaxSize(),
  ) {
    // A scrolling Column rather than a lazy list, so every card is composed at once; padding comes
    // after verticalScroll, so it scrolls with the content.
    Column(
      modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
      verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
      // While data is null nothing is drawn here, so only the refresh indicator can show.
      state.data?.let { data -> AdminAnalyticsContent(data, onOpenUser = onOpenUser) }
      // The extension's sites, Android versions and published builds.
      state.data?.let { data -> ContentCard(data) }
    }
  }
}

/**
 * Emits many siblings straight into the caller's Column and relies on that Column's vertical
 * arrangement for spacing.
 */
@Composable
fun AdminAnalyticsContent(data: AdminAnalyticsDto, onOpenUser: (String) -> Unit) {
  Text(
    "Who logs in, on which platform, and what they use. " +
      "Logins are recorded from 28 Oct 2026; recordings, Ask and payments include all history. " +
      "Times are Bangladesh time.",
    color = AppColors.TextTertiary,
    style = MaterialTheme.typography.bodySmall,
  )
  // The people & products block is only rendered when the payload carries `insights`.
  val insights = data.insights
  // With insights, the people and products block comes first and a heading separates it from the
  // usage detail; without insights, the per-platform active cards further down take its place.
  if (insights != null) {
    InsightsSection(data, insights, onOpenUser = onOpenUser)
    Text(
      "Usage detail",
      modifier = Modifier.padding(top = 6.dp),
      color = AppColors.TextSecondary,
      style = MaterialTheme.typography.titleMedium,
    )
  }
  // totalUsers is converted to Double so all four values can go through AnimatedCount, which
  // rounds back to whole numbers for display.
  val kpis = listOf(
    Triple("People", data.totalUsers.toDouble(), "all accounts"),
    Triple("Sessions", data.totals.sessions, "last ${data.days} days"),
    Triple("Minutes transcribed", data.totals.minutes, "last ${data.days} days"),
    Triple("Ask questions", data.totals.asks, "last ${data.days} days"),
  )
  // chunked(2) yields two rows of two tiles; each tile has weight(1f), so a row with a single tile
  // would stretch it to the full width.
  kpis.chunked(2).forEachIndexed { rowIndex, rowItems ->
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
      // rowIndex * 2 + colIndex numbers the tiles 0 to 3 in reading order, so the platform cards
      // continue the stagger at 4 and the charts at 7.
      rowItems.forEachIndexed { colIndex, (label, value, note) ->
        AppCard(Modifier.weight(1f).staggeredEntrance(rowIndex * 2 + colIndex)) {
          Text(label, color = AppColors.TextTertiary, style = MaterialTheme.typography.labelSmall)
          AnimatedCount(value, MaterialTheme.typography.headlineSmall)
          Text(
            note,
            color = AppColors.TextTertiary,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.labelSmall,
          )
        }
      }
    }
  }
  // Per-platform active windows, shown only for payloads without `insights`.
  if (insights == null) {
    // Each of the three PLATFORMS keys is present in the color, icon and label maps, so getValue
    // finds them.
    PLATFORMS.forEachIndexed { index, platform ->
      val color = PLATFORM_COLORS.getValue(platform)
      // A platform missing from the active map still gets a card, showing 0 for every window.
      val active: AnalyticsActiveDto? = data.active[platform]
      AppCard(Modifier.fillMaxWidth().staggeredEntrance(index + 4)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
          Icon(PLATFORM_ICONS.getValue(platform), contentDescription = null, tint = color)
          Text(
            FORMAT_LABELS.getValue(platform),
            modifier = Modifier.padding(start = 8.dp),
            color = AppColors.TextSecondary,
            style = MaterialTheme.typography.titleMedium,
          )
        }
        Text(
          "1d ${formatCount(active?.d1 ?: 0L)} \u00b7 7d ${formatCount(active?.d7 ?: 0L)} \u00b7 30d ${formatCount(active?.d30 ?: 0L)}",
          color = AppColors.TextTertiary,
          style = MaterialTheme.typography.bodySmall,
        )
        // Uses 0.0 for days that lack the platform key, so every platform's sparkline has one
        // point per day.
        Sparkline(
          data.dailyActive.map { day -> day.values[platform] ?: 0.0 },
          Modifier.fillMaxWidth().height(32.dp),
        )
      }
    }
  }
  // Each entry pairs a day series with the keys to stack. The platform charts stack the three
  // platforms, while AI usage and sign-ups read their own series keys.
  listOf(
    Triple("Daily active", "Distinct people (or installs) checking in per day", data.dailyActive to PLATFORMS),
    Triple("New installs", "First check-in of an app install / browser", data.newInstalls to PLATFORMS),
    Triple("Sessions", "Recordings, uploads and imports started per day", data.sessions to PLATFORMS),
    Triple("Minutes transcribed", "Metered capture time per day", data.minutes to PLATFORMS),
    Triple("AI usage", "Ask Orbit questions and summaries per day", data.asks to listOf("ask_call", "summary_call")),
    Triple("Sign-ups", "New accounts per day", data.signups to listOf("users")),
  ).forEachIndexed { index, (title, subtitle, series) ->
    AppCard(Modifier.fillMaxWidth().staggeredEntrance(index + 7)) {
      Text(title, color = AppColors.TextSecondary, style = MaterialTheme.typography.titleMedium)
      Text(subtitle, color = AppColors.TextTertiary, style = MaterialTheme.typography.bodySmall)
      // The key combines the title and the day count, so each chart keeps its own focus and
      // replays its grow animation when the reported range changes.
      TrendChart(series.first, series.second, "$title-${data.days}")
    }
  }
  AppCard(Modifier.fillMaxWidth()) {
    Text("Minutes transcribed", color = AppColors.TextSecondary, style = MaterialTheme.typography.titleMedium)
    // Totals each platform over every day of the minutes series; mapTo builds the ArrayList that
    // ShareBars takes, and the null note drops the subtitle line.
    ShareBars(
      PLATFORMS.mapTo(ArrayList()) { platform ->
        ShareEntry(
          FORMAT_LABELS.getValue(platform),
          data.minutes.sumOf { day -> day.values[platform] ?: 0.0 },
          null,
          PLATFORM_COLORS.getValue(platform),
        )
      },
    )
  }
  AppCard(Modifier.fillMaxWidth()) {
    Text("Sessions", color = AppColors.TextSecondary, style = MaterialTheme.typography.titleMedium)
    ShareBars(
      PLATFORMS.mapTo(ArrayList()) { platform ->
        ShareEntry(
          FORMAT_LABELS.getValue(platform),
          data.sessions.sumOf { day -> day.values[platform] ?: 0.0 },
          null,
          PLATFORM_COLORS.getValue(platform),
        )
      },
    )
  }
  // Same layout for the two AI series keys, each summed across the whole asks series.
  AppCard(Modifier.fillMaxWidth()) {
    Text("AI usage", color = AppColors.TextSecondary, style = MaterialTheme.typography.titleMedium)
    ShareBars(
      listOf("ask_call", "summary_call").mapTo(ArrayList()) { key ->
        ShareEntry(
          FORMAT_LABELS.getValue(key),
          data.asks.sumOf { day -> day.values[key] ?: 0.0 },
          null,
          PLATFORM_COLORS.getValue(key),
        )
      },
    )
  }
}

/** Counts up from zero to [value] unless reduced motion is on. */
@Composable
fun AnimatedCount(value: Double, style: TextStyle) {
  // Reduced motion is read on every recomposition, but the Animatable below keeps the start value
  // chosen on first composition.
  val reduceMotion = isReduceMotionEnabled()
  val progress = remember { Animatable(if (reduceMotion) 1f else 0f) }
  // Keyed on value, so a refreshed figure restarts the count-up; snapTo(0f) is needed because the
  // previous run left progress at 1.
  LaunchedEffect(value) {
    if (!reduceMotion) {
      progress.snapTo(0f)
      progress.animateTo(1f, tween(600))
    }
  }
  // Shows progress times value, rounded: 1234 at progress 0.5 shows "617", and at progress 1 it
  // shows the exact rounded value.
  Text(
    formatValue(progress.value * value),
    color = AppColors.TextSecondary,
    fontWeight = FontWeight.SemiBold,
    style = style,
  )
}

/** Renders the people & products block. */
@Composable
fun InsightsSection(
  legacy: AdminAnalyticsDto,
  insights: AdminInsightsDto,
  onOpenUser: (String) -> Unit,
) {
  val people = insights.people
  // The login and active tiles put today's count in the large number and the 7 and 30 day windows
  // in the note line.
  val tiles = listOf(
    Triple("People", people.total.toDouble(), "all accounts"),
    Triple(
      "Logged in today",
      people.loggedIn.d1.toDouble(),
      "7d ${formatCount(people.loggedIn.d7)} \u00b7 30d ${formatCount(people.loggedIn.d30)}",
    ),
    Triple(
      "Active today",
      people.active.d1.toDouble(),
      "7d ${formatCount(people.active.d7)} \u00b7 30d ${formatCount(people.active.d30)}",
    ),
    Triple(
      "Revenue \u00b7 30 days",
      insights.revenue30.bdt.toDouble(),
      "${formatCount(insights.revenue30.payments)} approved payments",
    ),
  )
  tiles.chunked(2).forEachIndexed { rowIndex, rowItems ->
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
      rowItems.forEachIndexed { colIndex, (label, value, note) ->
        AppCard(Modifier.weight(1f).staggeredEntrance(rowIndex * 2 + colIndex)) {
          Text(label, color = AppColors.TextTertiary, style = MaterialTheme.typography.labelSmall)
          AnimatedCount(value, MaterialTheme.typography.headlineSmall)
          Text(
            note,
            color = AppColors.TextTertiary,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.labelSmall,
          )
        }
      }
    }
  }

  // One card per platform the backend reported.
  insights.platforms.forEachIndexed { index, platform ->
    val color = PLATFORM_COLORS[platform.platform] ?: AppColors.TextTertiary
    // Platform names outside the shared maps fall back to a neutral text color, no icon, and the
    // raw platform string as the title.
    AppCard(Modifier.fillMaxWidth().staggeredEntrance(index + 4)) {
      Row(verticalAlignment = Alignment.CenterVertically) {
        PLATFORM_ICONS[platform.platform]?.let { icon -> Icon(icon, contentDescription = null, tint = color) }
        Text(
          FORMAT_LABELS[platform.platform] ?: platform.platform,
          modifier = Modifier.padding(start = 8.dp),
          color = AppColors.TextSecondary,
          style = MaterialTheme.typography.titleMedium,
        )
      }
      // Reads the legacy dailyActive series by platform name; a platform absent from every day
      // draws a flat line along the bottom.
      Sparkline(
        legacy.dailyActive.map { day -> day.values[platform.platform] ?: 0.0 },
        Modifier.fillMaxWidth().height(32.dp),
      )
    }
  }

  // Both charts stack only the fixed PLATFORMS keys, so values under any other key in these series
  // are neither drawn nor listed in the legend.
  listOf(
    Triple("Logins per day", "Distinct people signing in, by platform", insights.logins),
    Triple("Active people per day", "Signed in, used a feature or opened an app", insights.activeUsers),
  ).forEachIndexed { index, (title, subtitle, series) ->
    AppCard(Modifier.fillMaxWidth().staggeredEntrance(index + 7)) {
      Text(title, color = AppColors.TextSecondary, style = MaterialTheme.typography.titleMedium)
      Text(subtitle, color = AppColors.TextTertiary, style = MaterialTheme.typography.bodySmall)
      TrendChart(series, PLATFORMS, "$title-${legacy.days}")
    }
  }

  AppCard(Modifier.fillMaxWidth()) {
    AdminStatusRow(
      "20 min breakdown",
      "${formatCount(insights.thresholdTotal20)} premium transcripts beyond the 20 min soft cap in the last 30 days",
    )
  }

  AppCard(Modifier.fillMaxWidth()) {
    TopUsersList(insights.topUsers, onOpenUser = onOpenUser)
  }
}

/** Labelled horizontal bars, each scaled against the largest entry. */
@Composable
fun ShareBars(entries: ArrayList<ShareEntry>) {
  val max = entries.maxOfOrNull { it.value } ?: 0.0
  // The scale never drops below 1. Entries 30, 10 and 0 fill 100%, 33% and 0%, while a lone 0.4
  // fills 40% instead of the whole bar, and an empty or all-zero list never divides by zero.
  val scale = if (max < 1.0) 1.0 else max
  Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
    entries.forEachIndexed { index, entry ->
      val reduceMotion = isReduceMotionEnabled()
      // coerceIn keeps a negative value at an empty bar.
      val fraction = (entry.value / scale).toFloat().coerceIn(0f, 1f)
      // Without a key, each progress is tied to its position in the loop, so the entry animation
      // runs once per slot and does not replay when values change.
      val progress = remember { Animatable(if (reduceMotion) 1f else 0f) }
      LaunchedEffect(Unit) {
        if (!reduceMotion) {
          // Staggers the bars by 60 ms each, so the third bar starts growing 120 ms after the
          // first.
          delay(index * 60L)
          progress.animateTo(1f, tween(600))
        }
      }
      // Smooths later changes in fraction, such as new totals after a refresh, once the entry
      // animation has finished.
      val share by animateFloatAsState(progress.value * fraction, label = "share")
      Column {
        Row(verticalAlignment = Alignment.CenterVertically) {
          Text(
            entry.label,
            modifier = Modifier.weight(1f),
            color = AppColors.TextSecondary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.bodyMedium,
          )
          Text(
            formatValue(entry.value),
            color = AppColors.TextPrimary,
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.bodyMedium,
          )
        }
        entry.note?.let { note ->
          Text(
            note,
            color = AppColors.TextTertiary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.labelSmall,
          )
        }
        Spacer(Modifier.height(4.dp))
        // The track spans the full width; the inner box fills the share of it, so 0.25 colors a
        // quarter.
        Box(
          Modifier.fillMaxWidth()
            .height(8.dp)
            .clip(RoundedCornerShape(AppDimens.RadiusSmall))
            .background(AppColors.SurfaceSunken),
        ) {
          Box(
            Modifier.fillMaxWidth(share)
              .fillMaxHeight()
              .clip(RoundedCornerShape(AppDimens.RadiusSmall))
              .background(entry.color),
          )
        }
      }
    }
  }
}

/** Small line chart of [values]; draws nothing for an empty list. */
@Composable
fun Sparkline(values: List<Double>, modifier: Modifier) {
  if (values.isEmpty()) return
  // Scaling against at least 1 turns an all-zero series into a flat line along the bottom instead
  // of a division by zero.
  val max = (values.maxOrNull() ?: 0.0).coerceAtLeast(1.0)
  val color = AppColors.Accent
  Canvas(modifier) {
    // Points are spread evenly: 31 values on a 300 px canvas sit 10 px apart, and a single value
    // gets a step of 0.
    val step = if (values.size > 1) size.width / (values.size - 1) else 0f
    val path = Path()
    values.forEachIndexed { i, value ->
      val x = i * step
      // Canvas y grows downward, so the scaled value is subtracted from the height; the maximum
      // lands on the top edge and zero on the bottom.
      val y = size.height - (value / max).toFloat() * size.height
      if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
    }
    drawPath(path, color, style = Stroke(width = 2.dp.toPx()))
  }
}

/** Stacked daily bars for [keys], with a tappable focused day and a legend. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun TrendChart(days: List<AnalyticsDayDto>, keys: List<String>, animationKey: String) {
  if (days.isEmpty()) {
    Text("No data.", color = AppColors.TextTertiary, style = MaterialTheme.typography.bodyMedium)
    return
  }
  // Each day's total sums only the requested keys, and the largest total sets the scale, so the
  // tallest stacked bar reaches the full height.
  val totals = days.map { day ->
    var total = 0.0
    for (key in keys) total += day.values[key] ?: 0.0
    total
  }
  // Totals 5, 20 and 8 give a max of 20, so the first bar fills a quarter of the height; an
  // all-zero range uses 1.
  val max = (totals.maxOrNull() ?: 0.0).coerceAtLeast(1.0)
  // Focus survives configuration changes and starts empty again whenever animationKey changes.
  val focusedIndex = rememberSaveable(animationKey) { mutableStateOf<Int?>(null) }
  val reduceMotion = isReduceMotionEnabled()
  // A new animationKey gets a fresh progress, and the effect below, keyed the same way, replays
  // the grow from zero.
  val progress = remember(animationKey) { Animatable(if (reduceMotion) 1f else 0f) }
  LaunchedEffect(animationKey) {
    if (!reduceMotion) {
      progress.snapTo(0f)
      progress.animateTo(1f, tween(700))
    }
  }
  AnimatedContent(
    targetState = focusedIndex.value,
    transitionSpec = { fadeIn() togetherWith fadeOut() },
    label = "focus",
  ) { index ->
    val day = index?.let { days.getOrNull(it) }
    // getOrNull covers a saved index that no longer fits a shorter list; the header then falls
    // back to the maximum.
    if (day != null) {
      val total = keys.sumOf { key -> day.values[key] ?: 0.0 }
      Text(
        "${fmtDay(day.date)} \u00b7 ${formatValue(total)}",
        color = AppColors.TextSecondary,
        style = MaterialTheme.typography.titleSmall,
      )
    } else {
      // With no day focused, the header shows the top of the scale, which is at least 1.
      Text(formatValue(max), color = AppColors.TextSecondary, style = MaterialTheme.typography.titleSmall)
    }
  }
  Spacer(Modifier.height(8.dp))
  val gridColor = AppColors.BorderSoft
  val highlight = AppColors.Primary
  Canvas(
    Modifier.fillMaxWidth()
      .height(140.dp)
      .pointerInput(days.size) {
        // Keyed on days.size, so the handler restarts with the current slot width. On a 300 px
        // chart with 6 days, each slot is 50 px, so a tap at x 250 focuses index 5; coerceIn
        // clamps taps at the right edge.
        detectTapGestures { offset ->
          val slot = size.width.toFloat() / days.size
          focusedIndex.value = (offset.x / slot).toInt().coerceIn(0, days.lastIndex)
        }
      },
  ) {
    // Each day owns an equal slot, and the bar is centered in it at 70% of its width, leaving 15%
    // on each side.
    val slot = size.width / days.size
    val barWidth = slot * 0.7f
    // Three grid lines sit at a quarter, a half and three quarters of the height.
    for (line in 1..3) {
      val y = size.height * line / 4f
      drawLine(gridColor, Offset(0f, y), Offset(size.width, y))
    }
    days.forEachIndexed { i, day ->
      val left = i * slot + (slot - barWidth) / 2f
      // Segments stack upward from the bottom in the order of keys, and each is scaled by
      // progress, so the whole stack grows together.
      var top = size.height
      keys.forEach { key ->
        val height = ((day.values[key] ?: 0.0) / max).toFloat() * size.height * progress.value
        top -= height
        // Keys without a color fall back to the primary color.
        drawRect(PLATFORM_COLORS[key] ?: highlight, Offset(left, top), Size(barWidth, height))
      }
      // The focus band covers the whole slot, including the gap beside the bar, and is drawn over
      // the stack at 15% opacity.
      if (focusedIndex.value == i) {
        drawRect(highlight.copy(alpha = 0.15f), Offset(i * slot, 0f), Size(slot, size.height))
      }
    }
  }
  Spacer(Modifier.height(6.dp))
  Row(Modifier.fillMaxWidth()) {
    // Only the first and last entries label the axis, in list order.
    Text(
      fmtDay(days.first().date),
      modifier = Modifier.weight(1f),
      color = AppColors.TextTertiary,
      style = MaterialTheme.typography.labelSmall,
    )
    Text(
      fmtDay(days.last().date),
      color = AppColors.TextTertiary,
      style = MaterialTheme.typography.labelSmall,
    )
  }
  Spacer(Modifier.height(6.dp))
  // Each legend entry totals its key over the whole range; entries wrap onto further lines when
  // they don't fit.
  FlowRow(
    horizontalArrangement = Arrangement.spacedBy(14.dp),
    verticalArrangement = Arrangement.spacedBy(4.dp),
  ) {
    keys.forEach { key ->
      val total = days.sumOf { day -> day.values[key] ?: 0.0 }
      Row(verticalAlignment = Alignment.CenterVertically) {
        Box(
          Modifier.size(8.dp)
            .clip(CircleShape)
            .background(PLATFORM_COLORS[key] ?: AppColors.TextTertiary),
        )
        Text(
          "${FORMAT_LABELS[key] ?: key} ${formatValue(total)}",
          modifier = Modifier.padding(start = 6.dp),
          color = AppColors.TextSecondary,
          style = MaterialTheme.typography.labelSmall,
        )
      }
    }
  }
}

/** Formats an ISO date as "d MMM"; falls back to the raw text when it can't be parsed. */
fun fmtDay(date: String) = runCatching { DAY_FORMAT.format(LocalDate.parse(date)) }.getOrDefault(date)

/**
 * roundToLong rounds halves upward, so 2.5 shows as "3" and 1234.4 as "1,234".
 */
fun formatValue(value: Double): String = NUMBER_FORMAT.format(value.roundToLong())

/**
 * Longs need no rounding and go straight to the shared formatter.
 */
fun formatCount(value: Long): String = NUMBER_FORMAT.format(value)
