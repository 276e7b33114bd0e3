/*
 * Renders the feedback admin screens with Compose: an inbox that refreshes on pull, a thread
 * detail screen, and the rows, chips, summaries and statistics tiles they are built from. Each
 * screen collects its view model's uiState with lifecycle awareness and passes the State holder
 * down, so child composables read the current value themselves. Navigation leaves through the
 * onOpenThread, onOpenUser and onBack callbacks. The top-level maps and list give category and
 * status keys their display labels.
 */
@file:JvmName("FeedbackScreensKt")

package app.admin.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.ui.components.AvatarComposable
import app.ui.components.AvatarStyle
import app.ui.theme.AppColors
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ralmeren.core.network.dto.FeedbackStatsDto
import com.ralmeren.core.network.dto.FeedbackThreadDto
import java.util.Locale

/** Feedback category keys mapped to their display labels. */
val CategoryLabels = mapOf(
    "idea" to "\uD83D\uDCA1 Idea",
    "bug" to "\uD83D\uDC1E Problem",
    "praise" to "\u2764\uFE0F Praise",
    "other" to "Other",
)

/** Status filter keys with their display labels, in display order. */
val StatusFilters = listOf(
    Pair("new", "New"),
    Pair("replied", "Replied"),
    Pair("closed", "Closed"),
    Pair("all", "All"),
)

val AccentColor = Color(0xFFF5B544)

/** Like [CategoryLabels], but every entry carries an icon. */
val CategoryChipLabels = mapOf(
    "idea" to "\uD83D\uDCA1 Idea",
    "bug" to "\uD83D\uDC1E Problem",
    "praise" to "\u2764\uFE0F Praise",
    "other" to "\uD83D\uDCAC Other",
)

/**
 * The spinner follows the state's refreshing flag, so it shows for any refresh the view model
 * reports, not only ones started by a pull.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FeedbackInbox(
    viewModel: UserViewModel,
    onOpenThread: (String) -> Unit,
    onOpenUser: (String) -> Unit,
) {
    val state = viewModel.uiState.collectAsStateWithLifecycle()
    val refreshing = state.value.refreshing
    // Keyed on the view model, so the same callback survives recomposition and is rebuilt only for
    // a different view model; a pull always sends manual = true.
    val onRefresh = remember(viewModel) {
        { viewModel.refresh(manual = true) }
    }
    PullToRefreshBox(
        isRefreshing = refreshing,
        onRefresh = onRefresh,
        modifier = Modifier.fillMaxSize(),
    ) {
        ScreenContent(state, viewModel, onOpenThread, onOpenUser)
    }
}

/**
 * Uses the passed view model, or one obtained from Hilt when null is passed.
 */
@Composable
fun ThreadScreen(
    onBack: () -> Unit,
    onOpenUser: (String) -> Unit,
    viewModel: FeedbackDetailViewModel?,
) {
    val viewModel = viewModel ?: hiltViewModel()
    val state = viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val toast = state.value.toast
    // Runs again whenever a new toast message appears.
    LaunchedEffect(toast) {
        // A change of toast text cancels the running effect and starts it anew; setting the same
        // text again without a change in between does not restart it.
        ThreadScreenEffect(state, context, viewModel)
    }
    val thread = state.value.thread
    Scaffold(
        topBar = { ThreadScreenBar(onBack) },
        containerColor = AppColors.Background,
    ) {
        ThreadScreenBody(thread, viewModel, state, onOpenUser)
    }
}

/**
 * The live dot uses the highlight colour only when status is exactly "new"; "replied", "closed" or
 * any other value gets the outline colour.
 */
@Composable
fun ThreadRow(dto: FeedbackThreadDto, modifier: Modifier, onClick: () -> Unit, onOpenUser: (String) -> Unit) {
    val user = dto.user
    AvatarComposable.SurfaceCard(
        modifier = modifier.fillMaxWidth(),
        onClick = onClick,
        liveDotColor = if (dto.status == "new") AppColors.Highlight else AppColors.Outline,
    ) {
        ThreadRowContent(dto, user, onOpenUser)
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ThreadSummary(dto: FeedbackThreadDto) {
    // Wraps the summary pieces onto further lines when the width runs out, with 6 dp between items
    // and 4 dp between lines.
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        ThreadSummaryContent(dto)
    }
}

/**
 * Stacks two full-width cards, with StatsCardContent at index 0 and then 1, above two rows of two
 * equal-width tiles.
 */
@Composable
fun StatsSection(dto: FeedbackStatsDto) {
    val spacing = 10.dp
    Column(
        verticalArrangement = Arrangement.spacedBy(spacing),
    ) {
        AvatarComposable.SurfaceCard(
            modifier = Modifier.fillMaxWidth(),
        ) {
            StatsCardContent(dto, 0)
        }
        AvatarComposable.SurfaceCard(
            modifier = Modifier.fillMaxWidth(),
        ) {
            StatsCardContent(dto, 1)
        }
        // The threshold is tested before rounding: 90 minutes gives round(1.5) = 2, so "2 h",
        // while 59.6 stays below 60 and shows as "60 min"; a null median shows a dash.
        val medianReplyMinutes = dto.medianReplyMinutes
        // Shown in hours from one hour on, otherwise in minutes.
        val replyTime = if (medianReplyMinutes == null) "—" else if (medianReplyMinutes >= 60.0) {
            (Math.round(medianReplyMinutes / 60.0)).toString() + " h"
        } else {
            (Math.round(medianReplyMinutes)).toString() + " min"
        }
        val groups = listOf(
            listOf(Pair("Total", formatCount(dto.total)), Pair("This week", formatCount(dto.thisWeek))),
            listOf(Pair("Replied", dto.replyRatePct.toString() + "%"), Pair("Reply time", replyTime)),
        )
        for (group in groups) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(spacing),
            ) {
                for (item in group) {
                    val label = item.first
                    val value = item.second
                    AvatarComposable.SurfaceCard(
                        modifier = Modifier.weight(1f),
                        contentPadding = 12.dp,
                    ) {
                        FeedbackDetailText(label, value)
                    }
                }
            }
        }
    }
}

/**
 * Capitalises only the first character with the root locale, so "replied" becomes "Replied" on
 * every device; an empty status skips indexing and passes through unchanged. The badge is Warning
 * for "new", Success for "replied" and Neutral for anything else, "closed" included.
 */
@Composable
fun StatusChip(status: String) {
    val label = if (status.length > 0) {
        status[0].toString().uppercase(Locale.ROOT) + status.substring(1)
    } else {
        status
    }
    AvatarComposable.StatusBadge(
        label,
        if (status == "new") AvatarStyle.Warning else if (status == "replied") AvatarStyle.Success else AvatarStyle.Neutral,
    )
}

/**
 * The label takes the width left over, while count and rating sit in fixed 40 dp and 52 dp columns
 * so stacked rows line up.
 */
@Composable
fun StatRow(label: String, count: Int, rating: Double?) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val accent = AppColors.TextPrimary
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            color = accent,
            style = MaterialTheme.typography.bodyMedium,
        )
        val countText = formatCount(count)
        Text(
            text = countText,
            modifier = Modifier.width(40.dp),
            color = accent,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.bodyMedium,
        )
        // The English locale keeps the decimal point a dot on any device, so 4.27 prints as
        // "4.3★"; a missing rating shows a dash in the muted colour.
        val ratingText = if (rating != null) {
            String.format(Locale.ENGLISH, "%.1f★", rating)
        } else {
            "—"
        }
        val ratingColor = if (rating != null) AppColors.Rating else AppColors.TextMuted
        Text(
            text = ratingText,
            modifier = Modifier.width(52.dp),
            color = ratingColor,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}
