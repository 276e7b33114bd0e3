/*
 * Draws one of many small Compose UI fragments, chosen by the integer kind, for meeting, invite,
 * voice-profile, entry, admin, billing and meetings-list screens. The two untyped fields are cast
 * inside each branch, so the caller must give each kind the holder and payload types that branch
 * expects, or the cast throws when that branch first runs. Only kinds 0 and 1 cast the scope
 * argument, to PaddingValues; every other branch ignores it. The private render helpers read the
 * same two fields. Reads of State.value inside composition subscribe the fragment to later
 * changes.
 */
package app.admin.ui

import app.admin.ui2.FeedbackViewModel as AdminSettingsViewModel
import app.billing.ui.NotificationList
import admin.HistoryList
import admin.PlanChoices
import app.admin.ui2.PlatformBadge
import admin.ToggleRow
import admin.activityKindLabels
import admin.formatActivityTime
import admin.formatMetric
import admin.metricColors
import admin.metricLabels
import app.admin.ui2.EmptyState
import app.ui.components.ErrorState
import common.SkeletonList
import common.currentLanguage
import components.AppButton
import app.ui.components.ButtonSize
import app.ui.components.ButtonVariant
import components.TopBarMenu
import app.admin.ui2.AdminUiState as DashboardUiState
import app.admin.ui2.PlansViewModel as DashboardViewModel
import entries.Entry
import entries.EntrySection
import app.admin.ui2.formatCount
import icons.BellIcon
import icons.BrokenLinkIcon
import app.ui.screens.JoinUiState as InviteUiState
import app.ui.screens.InviteViewModel
import meeting.EditIcon
import meeting.SharedMeetingBody
import meetings.MeetingDetailUiState
import meetings.MeetingDetailViewModel
import meetings.MeetingsUiState
import meetings.MeetingsViewModel
import meetings.filterOptions
import app.ui.theme.AppColors
import app.ui.theme.AppDimens
import time.formatTimestamp

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.ralmeren.core.network.dto.AdminInsightsDto
import com.ralmeren.core.network.dto.AdminUserDetailDto
import com.ralmeren.core.network.dto.AnalyticsDayDto
import com.ralmeren.core.network.dto.NotificationDto
import com.ralmeren.core.network.dto.VoiceProfileDto
import com.ralmeren.core.network.dto.VoiceProfilesDto

// Composable bodies selected by [kind]; [holder] and [payload] carry the captured values.
@Suppress("UNCHECKED_CAST")
class ScreenContent(
    private val holder: Any?,
    private val kind: Int,
    private val payload: Any?,
) {
    /**
     * Being an operator, an instance is called like a function, content(scope), from a composable
     * lambda that supplies the scope.
     */
    @Composable
    operator fun invoke(scope: Any) {
        // Any value outside 0 to 15, negatives included, falls through to the else branch with the
        // search and menu actions.
        when (kind) {
            0 -> {
                // Padding is applied before fillMaxSize, so the content fills the area left inside
                // the scaffold insets rather than the whole screen.
                val inner = scope as PaddingValues
                val modifier = Modifier.padding(inner).fillMaxSize()
                // The meeting is read once from the same State value, so the null check and the
                // body below see one consistent meeting.
                val uiState = payload as State<SharedMeetingUiState>
                val meeting = uiState.value.meeting
                // The order of checks sets precedence: unavailable, then error, then null meeting
                // (loading), then the body. With unavailable true and an error also set, the
                // EmptyState still wins.
                if (uiState.value.unavailable) {
                    EmptyState(
                        icon = BrokenLinkIcon,
                        title = stringResource(2131821302),
                        modifier = modifier,
                        subtitle = stringResource(2131821301),
                    )
                } else {
                    // The holder is cast only once the unavailable check has failed, so the
                    // unavailable path never touches it.
                    val viewModel = holder as SharedMeetingViewModel
                    // The error is read again from State below, and the elvis fallback there only
                    // keeps the type non-null, because this branch already knows the error is set.
                    if (uiState.value.error != null) {
                        ErrorState(
                            message = uiState.value.error ?: "",
                            onRetry = viewModel::load,
                            modifier = modifier,
                        )
                    } else if (meeting == null) {
                        // A null meeting with no error is treated as still loading, so four
                        // skeleton rows stand in for the body.
                        Column(modifier = modifier.padding(16.dp)) {
                            SkeletonList(rows = 4, label = stringResource(2131820842))
                        }
                    } else {
                        // The whole UI state and view model are passed on, so the body can read
                        // more than the meeting and trigger actions itself.
                        SharedMeetingBody(meeting, uiState.value, viewModel, modifier)
                    }
                }
            }
            // Invite screen. Loading wins first. A present team name shows the invite. Anything
            // else shows a skeleton.
            1 -> {
                val inner = scope as PaddingValues
                Column(
                    modifier = Modifier.padding(inner).fillMaxSize().padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // The cast sits inside the Column, so it runs only when this content lambda is
                    // composed.
                    val uiState = payload as State<InviteUiState>
                    if (uiState.value.loading) {
                        Text(
                            stringResource(2131821379),
                            color = AppColors.TextPrimary,
                            style = MaterialTheme.typography.bodyLarge,
                        )
                    } else if (uiState.value.teamName != null) {
                        // The name feeds both the heading and the two formatted resources below,
                        // which take it as their format argument.
                        val name = uiState.value.teamName ?: ""
                        Text(
                            name,
                            color = AppColors.TextPrimary,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.headlineSmall,
                        )
                        Text(
                            stringResource(2131821384, name),
                            color = AppColors.TextSecondary,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                        // The error text is shown only inside the team-name branch. An error with
                        // a null team name and loading false therefore still shows the two-row
                        // skeleton.
                        val error = uiState.value.error
                        if (error != null) {
                            Text(
                                error,
                                color = AppColors.Danger,
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                        // Accepting goes through the bound view-model reference. The button label
                        // also embeds the team name.
                        val viewModel = holder as InviteViewModel
                        AppButton(
                            text = stringResource(2131821383, name),
                            onClick = viewModel::accept,
                            modifier = Modifier.fillMaxWidth(),
                            variant = ButtonVariant.Accent,
                        )
                    } else {
                        SkeletonList(rows = 2, label = stringResource(2131820842))
                    }
                }
            }
            // The switch keeps no state of its own. It shows whatever enabled value the holder has
            // now, and the payload callback must lead to a new holder value before the switch
            // visibly flips.
            2 -> {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        stringResource(2131821501),
                        Modifier.weight(1f),
                        color = AppColors.TextPrimary,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    Switch(
                        checked = (holder as VoiceProfilesDto).enabled,
                        onCheckedChange = payload as (Boolean) -> Unit,
                    )
                }
            }
            // Voice profile list: a heading, then one clickable column per profile.
            3 -> {
                Text(
                    stringResource(2131821478),
                    color = AppColors.TextPrimary,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleSmall,
                )
                // A click writes the tapped profile into this shared MutableState, which the
                // caller reads to act on the selection.
                val selectedProfile = payload as MutableState<VoiceProfileDto?>
                // The holder must be an ArrayList itself. Another List implementation makes the
                // cast throw.
                for (profile in holder as ArrayList<VoiceProfileDto>) {
                    Column(
                        Modifier
                            .fillMaxWidth()
                            .clickable { selectedProfile.value = profile }
                            .padding(vertical = 8.dp),
                    ) {
                        Text(
                            profile.displayName,
                            color = AppColors.TextPrimary,
                            style = MaterialTheme.typography.bodyLarge,
                        )
                        // A missing last-matched time is shown as an em dash. Otherwise the
                        // timestamp is formatted with style 4 and a flag telling whether the
                        // current language equals "bn".
                        val lastMatched = profile.lastMatchedAt
                            ?.let { formatTimestamp(it, 4, currentLanguage() == "bn") }
                            ?: "\u2014"
                        // The meetings count and the last-matched text fill the two format
                        // arguments of the resource.
                        Text(
                            stringResource(2131821477, profile.meetings, lastMatched),
                            color = AppColors.TextMuted,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
            }
            // Entry row: an optional count above the text, with a close button on the right.
            4 -> {
                val entry = payload as Entry
                Row(verticalAlignment = Alignment.Top) {
                    Column(Modifier.weight(1f)) {
                        // The count line is left out entirely when count is null. Otherwise it is
                        // converted with toInt() before formatCount.
                        val count = entry.count
                        if (count != null) {
                            Text(
                                formatCount(count.toInt()),
                                color = AppColors.Highlight,
                                style = MaterialTheme.typography.labelSmall,
                            )
                        }
                        Text(
                            entry.text,
                            color = AppColors.TextPrimary,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                    // The holder is the remove callback, and it receives the same entry from
                    // payload. The close icon has no content description.
                    val onRemove = holder as (Entry) -> Unit
                    IconButton(onClick = { onRemove(entry) }) {
                        Icon(Icons.Default.Close, contentDescription = null)
                    }
                }
            }
            // Inside the full-width row, Arrangement.End pushes the small ghost edit button to the
            // right edge. A click hands the payload section to the holder callback.
            5 -> {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                ) {
                    val onEdit = holder as (EntrySection) -> Unit
                    val section = payload as EntrySection
                    AppButton(
                        text = stringResource(2131821533),
                        onClick = { onEdit(section) },
                        variant = ButtonVariant.Ghost,
                        size = ButtonSize.Small,
                        leadingIcon = EditIcon,
                    )
                }
            }
            // Admin activity feed: a heading, a subtitle, at most 15 rows unless expanded, and a
            // show-all toggle.
            6 -> {
                Text(
                    "Recent activity",
                    color = AppColors.TextPrimary,
                    style = MaterialTheme.typography.titleMedium,
                )
                Text(
                    "Logins and features used, newest first (Bangladesh time). No meeting content.",
                    color = AppColors.TextSecondary,
                    style = MaterialTheme.typography.bodySmall,
                )
                Spacer(Modifier.height(8.dp))
                // The flag is saveable, so the expanded or collapsed choice survives configuration
                // changes for this position in the composition.
                val showAll = rememberSaveable { mutableStateOf(false) }
                val insights = holder as AdminInsightsDto
                // When collapsed, the first 15 feed items are shown in the order the feed already
                // has.
                val feed = if (showAll.value) insights.feed else insights.feed.take(15)
                // On an empty feed the message is shown and the loop below draws nothing.
                if (feed.isEmpty()) {
                    Text(
                        "No activity yet.",
                        color = AppColors.TextMuted,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
                // The payload callback receives the tapped row's user id.
                val onOpenUser = payload as (String) -> Unit
                for (item in feed) {
                    // Rows whose userId is blank are drawn but not clickable, so onOpenUser never
                    // gets a blank id.
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .clickable(enabled = item.userId.isNotBlank(), onClick = { onOpenUser(item.userId) })
                            .padding(vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Column(Modifier.weight(1f)) {
                            // The display name falls back step by step. For example, a blank name,
                            // a null email and userId "abcdef123456" give "abcdef12". A non-null
                            // email is used even if it is blank.
                            val name = item.name?.takeIf { it.isNotBlank() }
                                ?: item.email
                                ?: item.userId.take(8)
                            Text(
                                name,
                                color = AppColors.Accent,
                                fontWeight = FontWeight.Medium,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = MaterialTheme.typography.bodyMedium,
                            )
                            // A kind missing from the label map is shown as its raw value before
                            // the formatted time.
                            val kindLabel = activityKindLabels[item.kind] ?: item.kind
                            Text(
                                "$kindLabel \u00b7 ${formatActivityTime(item.at)}",
                                color = AppColors.TextSecondary,
                                style = MaterialTheme.typography.labelSmall,
                            )
                        }
                        // The platform badge appears only when the item has a platform.
                        val platform = item.platform
                        if (platform != null) {
                            PlatformBadge(platform)
                        }
                    }
                    HorizontalDivider(color = AppColors.Border)
                }
                // The toggle appears only for more than 15 items. With 20 items it reads "Show all
                // 20" and shows 15 rows. Tapping it shows all 20 and the label becomes "Show
                // less". With exactly 15 items there is no toggle.
                if (insights.feed.size > 15) {
                    val label = if (showAll.value) "Show less" else "Show all " + insights.feed.size
                    Text(
                        label,
                        Modifier
                            .padding(top = 8.dp)
                            .clickable { showAll.value = !showAll.value },
                        color = AppColors.Primary,
                        style = MaterialTheme.typography.labelLarge,
                    )
                }
            }
            7 -> renderMetricChips()
            8 -> {
                val choices = holder as PlanChoices
                // Every chip compares the same "planSlug" key, so writing one slug makes selection
                // single-choice. With no entry yet, no chip is selected. Writes to the snapshot
                // map recompose the chips.
                val values = payload as SnapshotStateMap<String, String>
                for ((slug, label) in choices.options) {
                    FilterChip(
                        selected = values["planSlug"] == slug,
                        onClick = { values["planSlug"] = slug },
                        label = { Text(label) },
                        colors = FilterChipDefaults.filterChipColors(
                            selectedContainerColor = AppColors.Accent,
                            selectedLabelColor = AppColors.OnAccent,
                        ),
                    )
                }
            }
            9 -> renderTeamPlanToggle()
            10 -> renderFeatureToggles()
            11 -> renderAdminHistory()
            12 -> renderRefreshAction()
            // Notifications: the holder list and the payload no-arg callback are passed straight
            // through.
            13 -> NotificationList(holder as List<*>, payload as () -> Unit)
            14 -> renderFilterChips()
            15 -> renderLoadError()
            else -> {
                IconButton(onClick = {}) {
                    Icon(Icons.Default.Search, contentDescription = null)
                }
                // The holder is the no-arg menu callback and the payload the string callback, in
                // that argument order.
                TopBarMenu(holder as () -> Unit, payload as (String) -> Unit)
            }
        }
    }

    @Composable
    private fun renderMetricChips() {
        // For each metric key in holder, draws a colored square, a label and the total of that
        // metric over all payload days.
        val days = payload as List<AnalyticsDayDto>
        for (metric in holder as List<String>) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(
                    Modifier
                        .size(8.dp)
                        .clip(RoundedCornerShape(2.dp))
                        .background(metricColors[metric] ?: Color.Gray),
                )
                Spacer(Modifier.width(6.dp))
                // An unknown metric shows its raw key. The trailing space separates the label from
                // the bold total.
                Text(
                    (metricLabels[metric] ?: metric) + " ",
                    color = AppColors.TextMuted,
                    style = MaterialTheme.typography.labelSmall,
                )
                // A day without the metric counts as 0.0. For example, days {a: 2.0}, {}, {a: 1.5}
                // give 3.5 for "a".
                val total = days.sumOf { it.values[metric] ?: 0.0 }
                Text(
                    formatMetric(total),
                    color = AppColors.TextSecondary,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
    }

    @Composable
    private fun renderTeamPlanToggle() {
        // Only the exact string "1" counts as on. A missing key or any other value shows the
        // toggle off.
        val settings = holder as Map<String, String>
        val viewModel = payload as AdminSettingsViewModel
        ToggleRow("Team plan on", settings["teamPlanEnabled"] == "1", viewModel::setTeamPlan)
    }

    @Composable
    private fun renderFeatureToggles() {
        // Chips toggle keys in a shared snapshot map. A missing key reads as false, so the first
        // tap sets it to true, and later taps alternate.
        val toggles = payload as SnapshotStateMap<String, Boolean>
        for ((key, label) in holder as List<Pair<String, String>>) {
            FilterChip(
                selected = toggles[key] == true,
                onClick = { toggles[key] = toggles[key] != true },
                label = { Text(label) },
                colors = FilterChipDefaults.filterChipColors(
                    selectedContainerColor = AppColors.Accent,
                    selectedLabelColor = AppColors.OnAccent,
                ),
            )
        }
    }

    @Composable
    private fun renderAdminHistory() {
        // An empty history shows a placeholder. Otherwise the list gets the history, false as its
        // second argument and the payload callback.
        val detail = holder as AdminUserDetailDto
        if (detail.history.isEmpty()) {
            Text(
                "No admin actions yet.",
                color = AppColors.TextMuted,
                style = MaterialTheme.typography.bodyMedium,
            )
        } else {
            HistoryList(detail.history, false, payload as (String) -> Unit)
        }
    }

    @Composable
    private fun renderRefreshAction() {
        // The button is disabled while either loading or refreshing is set, so this button cannot
        // start a second refresh during one.
        val viewModel = holder as DashboardViewModel
        val uiState = payload as State<DashboardUiState>
        IconButton(
            onClick = { viewModel.refresh() },
            enabled = !uiState.value.loading && !uiState.value.refreshing,
        ) {
            Icon(Icons.Default.Refresh, contentDescription = null)
        }
    }

    @Composable
    private fun renderFilterChips() {
        val viewModel = holder as MeetingsViewModel
        val uiState = payload as State<MeetingsUiState>
        // Each filter option pairs a key with a string resource. A chip is selected when the UI
        // state's filter equals its key, and a click asks the view model to change the filter.
        for ((key, labelRes) in filterOptions) {
            val selected = uiState.value.filter == key
            // One shape serves both clip and border, so background and outline share rounded
            // corners. Because clickable comes before padding, the padded area is also tappable.
            val shape = RoundedCornerShape(AppDimens.ChipRadius)
            Text(
                stringResource(labelRes),
                Modifier
                    .clip(shape)
                    .background(if (selected) AppColors.Accent else AppColors.Surface)
                    .border(1.dp, if (selected) AppColors.Accent else AppColors.Border, shape)
                    .clickable { viewModel.setFilter(key) }
                    .padding(horizontal = 14.dp, vertical = 9.dp),
                color = if (selected) AppColors.OnAccent else AppColors.TextPrimary,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.labelLarge,
            )
        }
    }

    @Composable
    private fun renderLoadError() {
        // A null error shows an empty message. Retry calls the detail view model's retry through a
        // lambda.
        val uiState = payload as State<MeetingDetailUiState>
        val message = uiState.value.error ?: ""
        val viewModel = holder as MeetingDetailViewModel
        ErrorState(message = message, onRetry = { viewModel.retry() })
    }
}
