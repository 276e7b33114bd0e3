/*
 * Composable pieces and small helpers for the admin feedback inbox and its thread screen.
 * ScreenContent turns one FeedbackUiState snapshot into a lazy list: the header item first, then
 * exactly one of a spinner, the error, the empty state or the thread rows. The thread screen is
 * built from ThreadScreenBar, ThreadScreenBody and ThreadScreenEffect, all reading the same
 * UiState4 and sending reply edits, sends and status changes to FeedbackDetailViewModel.
 * ThreadScreenEffect must consume the toast after showing it, or the same text would show again.
 * StatsCardContent draws either stats card from one FeedbackStatsDto, and the card is chosen by an
 * integer kind.
 */
package app.admin.ui2

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui.components.AvatarStyle
import app.ui.components.SectionCard
import app.ui.theme.AppColors
import com.ralmeren.core.network.dto.FeedbackStatsDto
import com.ralmeren.core.network.dto.FeedbackThreadDto
import com.ralmeren.core.network.dto.FeedbackUserDto
import java.util.Locale

/*
 * The parts FeedbackScreensKt's inbox and thread screen call by these names: the inbox list, the
 * thread's bar, body and toast, a row's content, the summary chips and the stats cards.
 */

/** A whole number with grouped digits. */
fun formatCount(value: Int): String = formatInteger(value)

/** The inbox: the header with the stats and the status filter, then the threads of that status. */
@Composable
fun ScreenContent(state: State<FeedbackUiState>, viewModel: UserViewModel, onOpenThread: (String) -> Unit, onOpenUser: (String) -> Unit) {
    // Read once so every branch below works from the same snapshot; reading state.value here also
    // makes the list recompose when the state changes.
    val s = state.value
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // The header is the first item in every branch, so the stats and the status filter stay on
        // screen while loading, on error and when the list is empty.
        item { FeedbackActionBar(viewModel, state) }
        when {
            // Order matters. The spinner shows only on a first load, before any items are held. A
            // reload that already holds items falls through and keeps showing them; for example,
            // loading true with two items held and no error gives two rows.
            s.loading && s.items == null -> item { Loading() }
            // Because this branch comes before the list, an error hides any threads already held.
            s.error != null -> item { FeedbackError(viewModel, state) }
            // Catches both an empty list and a null one; null only gets here when not loading,
            // since the first branch takes null while loading.
            s.items.isNullOrEmpty() -> item { EmptyState("No feedback", "No feedback here", Modifier) }
            else -> items(s.items, key = { it.id }) { t ->
                ThreadRow(t, Modifier, onClick = { FeedbackIdCallback(onOpenThread, t, 0).invoke() }, onOpenUser = onOpenUser)
            }
        }
    }
}

/** The inbox's stats over the status filter. */
@Composable
fun FeedbackStatsRow(stats: FeedbackStatsDto) = StatsSection(stats)

/** A count shown in a filter's badge, 99+ past 99. */
fun badgeText(count: Int): String = if (count > 99) "99+" else count.toString()

/** A stat card's figure over its label. */
@Composable
fun FeedbackDetailText(label: String, value: String) {
    // The figure comes first and is bold and larger, with its label in smaller secondary text
    // under it.
    Text(value, color = AppColors.TextPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
    Text(label, color = AppColors.TextSecondary, style = MaterialTheme.typography.labelMedium)
}

/**
 * A stats card: [kind] 0 the average rating and how many rated, any other the counts and ratings
 * by type and by platform.
 */
@Composable
fun ColumnScope.StatsCardContent(stats: FeedbackStatsDto, kind: Int) {
    if (kind == 0) {
        // A null average shows an em dash. Otherwise it gets one decimal with the English locale,
        // so the separator is a dot on any device; for example, 3.94 becomes "3.9★".
        FeedbackDetailText("Average rating", stats.avgRating?.let { String.format(Locale.ENGLISH, "%.1f★", it) } ?: "—")
        // The number of ratings goes through formatCount, so large counts get grouped digits.
        Text("from ${formatCount(stats.rated)} ratings", color = AppColors.TextMuted, style = MaterialTheme.typography.labelSmall)
    } else {
        Text("By type", color = AppColors.TextSecondary, style = MaterialTheme.typography.labelMedium)
        // A type key that has an entry in CategoryLabels shows that label; any other key shows as
        // it is.
        stats.byType.forEach { StatRow(CategoryLabels[it.key] ?: it.key, it.n, it.avgRating) }
        Text("By platform", color = AppColors.TextSecondary, style = MaterialTheme.typography.labelMedium)
        // Platforms have no label lookup here, so each row shows the raw key.
        stats.byPlatform.forEach { StatRow(it.key, it.n, it.avgRating) }
    }
}

/** A thread's row: its type and status, the last message, who sent it and when. */
@Composable
fun ThreadRowContent(dto: FeedbackThreadDto, user: FeedbackUserDto?, onOpenUser: (String) -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The weighted label takes all the spare width, which pins the status chip to the right
        // edge.
        Text(CategoryLabels[dto.type] ?: dto.type, Modifier.weight(1f), color = AppColors.TextPrimary, style = MaterialTheme.typography.titleSmall)
        StatusChip(dto.status)
    }
    // The fallback order is the server's preview, then the body of the last message, then the
    // thread's subject. A thread with no preview and no messages shows its subject.
    Text(
        dto.lastMessagePreview ?: dto.messages.lastOrNull()?.body ?: dto.subject,
        color = AppColors.TextSecondary, maxLines = 2, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodyMedium,
    )
    Row(verticalAlignment = Alignment.CenterVertically) {
        // listOfNotNull drops a missing display name, so the line then starts with the date and no
        // leading separator. The date is lastMessageAt when present, otherwise updatedAt.
        Text(
            listOfNotNull(dto.displayName, formatDateTime(dto.lastMessageAt ?: dto.updatedAt)).joinToString(" · "),
            Modifier.weight(1f), color = AppColors.TextMuted, style = MaterialTheme.typography.labelSmall,
        )
        // The chip needs both a user and that user's id; a null user or a null id shows no chip.
        if (user?.id != null) ChipComponent("Open user") { UserIdCallback(user, onOpenUser, 0).invoke() }
    }
}

/** The thread's chips: type, rating, platform, app version and screen. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun FlowRowScope.ThreadSummaryContent(dto: FeedbackThreadDto) {
    // One modifier is shared by the rating, platform, version and screen chips, so they all get
    // the same background and padding.
    val chip = Modifier.background(AppColors.ChipBackground, RoundedCornerShape(8.dp)).padding(horizontal = 8.dp, vertical = 2.dp)
    // A "bug" type gets the Danger style, "praise" gets Success, and every other type gets Brand.
    // The label falls back to the raw type when CategoryChipLabels has no entry for it.
    StatusBadgeFor(CategoryChipLabels[dto.type] ?: dto.type, if (dto.type == "bug") AvatarStyle.Danger else if (dto.type == "praise") AvatarStyle.Success else AvatarStyle.Brand)
    // A thread with no rating gets no rating chip.
    dto.rating?.let { Text("${it.toInt()}/5 ★", chip, color = AppColors.RatingText, style = MaterialTheme.typography.labelSmall) }
    // The chips keep this order: platform, version, screen. A blank platform and a null version or
    // screen are dropped. For example, platform "android", appVersion "2.1" and no screen give two
    // chips, "android" and "v2.1".
    listOfNotNull(dto.platform.takeIf { it.isNotBlank() }, dto.appVersion?.let { "v$it" }, dto.screen).forEach {
        Text(it, chip, color = AppColors.TextSecondary, style = MaterialTheme.typography.labelSmall)
    }
}

@Composable
private fun StatusBadgeFor(label: String, style: AvatarStyle) = app.ui.components.StatusBadge(label, style)

/** Shows the thread's toast once, then clears it. */
suspend fun ThreadScreenEffect(state: State<UiState4>, context: Context, viewModel: FeedbackDetailViewModel) {
    // With no toast pending, the function returns without touching the view model.
    val toast = state.value.toast ?: return
    Toast.makeText(context, toast, Toast.LENGTH_SHORT).show()
    // The toast is consumed only after it has been shown. A later run then finds null and returns
    // early instead of showing the same text again.
    viewModel.consumeToast()
}

/** The thread's top bar with its back arrow. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ThreadScreenBar(onBack: () -> Unit) {
    TopAppBar(
        title = { Text("Feedback") },
        navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null) } },
    )
}

/** The thread: its chips, what the user sent and the replies, a reply box, and Close or Reopen. */
@Composable
fun ThreadScreenBody(thread: FeedbackThreadDto?, viewModel: FeedbackDetailViewModel, state: State<UiState4>, onOpenUser: (String) -> Unit) {
    val s = state.value
    // Below the top app bar (64 dp), which the Scaffold draws over its content.
    Column(
        Modifier.fillMaxSize().padding(top = 64.dp).verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The error shows above everything else, even when a thread is held, and its retry calls
        // the view model's load.
        s.error?.let { app.ui.components.ErrorState(it, onRetry = viewModel::load) }
        // With no thread yet, only the spinner (while loading) or the error above can show;
        // nothing below is drawn.
        if (thread == null) {
            if (s.loading) Loading()
            return@Column
        }
        ThreadSummary(thread)
        if (thread.user?.id != null) ChipComponent("Open user") { UserIdCallback(thread.user, onOpenUser, 0).invoke() }
        // Messages appear in the order the list holds them, one card each, with the send time
        // under the text.
        thread.messages.forEach { m ->
            SectionCard {
                Text(m.body)
                Text(formatDateTime(m.createdAt), color = AppColors.TextSecondary, style = MaterialTheme.typography.labelSmall)
            }
        }
        // The field shows only s.reply. Each edit goes to onReply and appears once the state
        // carries it back.
        OutlinedTextField(s.reply, viewModel::onReply, Modifier.fillMaxWidth(), placeholder = { Text("Reply (the user sees this)") })
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Send is disabled while a request runs, and also when the reply is empty or only
            // whitespace.
            TextButton(onClick = viewModel::sendReply, enabled = !s.busy && s.reply.isNotBlank()) { Text("Send reply") }
            // Only the status "closed" offers Reopen; any other status offers Close. Both buttons
            // are disabled while busy.
            if (thread.status == "closed") TextButton(onClick = { FilterSelector(viewModel, 0).invoke() }, enabled = !s.busy) { Text("Reopen") }
            else TextButton(onClick = { FilterSelector(viewModel, 1).invoke() }, enabled = !s.busy) { Text("Close") }
        }
    }
}

/** The feedback types' labels with their icons, as the thread's chips name them. */
val categories get() = CategoryChipLabels

/** The platform a thread came from, as a small neutral tag. */
@Composable
fun PlatformBadge(platform: String) =
    app.ui.components.StatusBadge(AdminComponents.platformLabels[platform] ?: platform, AvatarStyle.Neutral)
