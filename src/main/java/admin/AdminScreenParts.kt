/*
 * Builds parts of the admin screens: a plan card body, a stacked daily bar chart, the reply box
 * colours, and two LazyListScope extensions that add the feedback inbox and a thread's messages as
 * list items. The inbox reads FeedbackUiState each time it is called, so its items are whatever
 * the state held when the list was built. Those items stay null until a load succeeds, and that
 * decides between the skeleton, the error, the empty notice and the cards. Retry goes back through
 * the view model's refresh.
 */
package admin

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.admin.ui2.FeedbackUiState
import app.admin.ui2.ThreadRowContent
import app.admin.ui2.UserViewModel
import app.admin.ui2.formatDateTime
import app.ui.components.EmptyState
import app.ui.components.ErrorState
import app.ui.components.LoadingState
import app.ui.components.SectionCard
import app.ui.screens.nameAvatar
import app.ui.theme.AppColors
import com.ralmeren.core.network.dto.AdminPlanDto
import com.ralmeren.core.network.dto.FeedbackThreadDto
import com.ralmeren.core.network.dto.FeedbackUserDto

/** No second series: an installs chart draws one series only. */
val DefaultSeries: List<Float> = emptyList()

/** A plan's card body in the admin plans list: its name, then its price, period, minutes and asks. */
@Composable
fun AdminPlanSummary(plan: AdminPlanDto) {
    Text(plan.name, fontWeight = FontWeight.SemiBold)
    // Values are shown as the plan stores them, with no rounding or grouping: a price of 500 over
    // 30 days reads "৳500 / 30 days · …".
    Text(
        "৳${plan.priceBdt} / ${plan.periodDays} days · ${plan.limits.monthlyMinutes} min · ${plan.limits.askPerMonth} asks",
        color = AppColors.TextSecondary,
    )
}

/**
 * Daily bars: [primary] in the brand colour with [secondary] (when given) stacked on it in the
 * accent, each day's height against the highest day. [chartKey] names the chart, so a new range
 * or title draws it anew.
 */
@Composable
fun AnalyticsBarChart(primary: List<Float>, secondary: List<Float>, chartKey: String) {
    // Everything inside becomes a new composition group for each key, so anything remembered below
    // is dropped when the key changes.
    key(chartKey) {
        // Gives each day's stack height. Days past the end of primary are ignored, and a missing
        // secondary day counts as 0: primary [2, 3] with secondary [1] gives [3, 3].
        val totals = primary.indices.map { primary[it] + (secondary.getOrNull(it) ?: 0f) }
        // The tallest stack scales to the full 120 dp. With no days, or with every total at 0, the
        // divisor falls back to 1, so there is no division by zero and all bars stay flat.
        val max = totals.maxOrNull()?.takeIf { it > 0f } ?: 1f
        Row(
            Modifier.fillMaxWidth().height(120.dp),
            horizontalArrangement = Arrangement.spacedBy(2.dp),
            verticalAlignment = Alignment.Bottom,
        ) {
            primary.indices.forEach { i ->
                val second = secondary.getOrNull(i) ?: 0f
                // Bottom arrangement stacks the children from the floor up with the first child on
                // top, so the accent part sits above the brand part.
                Column(Modifier.weight(1f).fillMaxHeight(), verticalArrangement = Arrangement.Bottom) {
                    Box(Modifier.fillMaxWidth().height((120 * second / max).dp).background(AppColors.Accent))
                    // Continuing the example with max 3: day 0 gets 40 dp of accent over 80 dp of
                    // brand, and day 1 gets 0 dp of accent over 120 dp of brand.
                    Box(Modifier.fillMaxWidth().height((120 * primary[i] / max).dp).background(AppColors.Primary))
                }
            }
        }
    }
}

/** A user's avatar of [size]: the picture at [avatarUrl], or the first letter of [name]. */
@Composable
fun UserAvatar(name: String?, avatarUrl: String?, size: Dp) = nameAvatar(name, avatarUrl, size.value)

/** The reply box's colours: the accent when focused, the hairline border otherwise. */
@Composable
fun replyFieldColors(): TextFieldColors = OutlinedTextFieldDefaults.colors(
    focusedBorderColor = AppColors.Accent,
    unfocusedBorderColor = AppColors.Border,
    cursorColor = AppColors.Accent,
    focusedContainerColor = AppColors.Surface,
    unfocusedContainerColor = AppColors.Surface,
)

/**
 * The admin feedback inbox as list items: a thread per card (tapping opens it, its "Open user"
 * chip the sender); before the first load the skeleton or the error with its retry.
 */
fun LazyListScope.feedbackThreads(
    viewModel: UserViewModel,
    state: State<FeedbackUiState>,
    onOpenThread: (FeedbackThreadDto) -> Unit,
    onOpenUser: (FeedbackUserDto) -> Unit,
) {
    val threads = state.value.items
    // Null items mean no load has succeeded yet. The single item shows the skeleton while loading
    // and otherwise the error, with a generic message when the state gives none.
    if (threads == null) {
        item {
            if (state.value.loading) LoadingState(4, text = "Loading\u2026")
            else ErrorState(state.value.error ?: "Couldn't load feedback.", { viewModel.refresh() })
        }
        return
    }
    // An empty list after a load is its own state: one notice instead of cards.
    if (threads.isEmpty()) {
        item { EmptyState(Icons.Outlined.Info, "No feedback here") }
        return
    }
    // Keying by thread id ties each card's composition to its thread when the list is refreshed or
    // reordered.
    items(threads, key = { it.id }) { thread ->
        SectionCard(Modifier.fillMaxWidth(), onClick = { onOpenThread(thread) }) {
            // The open-user action does nothing for a thread that has no user.
            ThreadRowContent(thread, thread.user) { thread.user?.let(onOpenUser) }
        }
    }
}

/** The thread's messages, oldest first, each with when it was sent ([user] is the thread's sender). */
fun LazyListScope.feedbackMessages(thread: FeedbackThreadDto, user: FeedbackUserDto?) {
    // Messages keep the order of the thread's list and are keyed by id; their cards take no click.
    items(thread.messages, key = { it.id }) { message ->
        SectionCard(Modifier.fillMaxWidth()) {
            Text(message.body, color = AppColors.TextPrimary, style = MaterialTheme.typography.bodyMedium)
            Text(
                formatDateTime(message.createdAt),
                color = AppColors.TextTertiary,
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
}
