/*
 * Renders one of several small admin and search UI pieces from one shared state holder, picked by
 * an integer kind. Kinds 0 and 1 treat the holder as a writable string selection and draw a row of
 * filter chips that write their key back into it. Every other kind only reads state.value, casts
 * it to the UI state type that branch expects, and draws an empty state, a section label, a plan
 * and credit summary, or a count badge. Each cast fails at runtime if the holder's value has
 * another type, so callers must pair kind and state correctly.
 */
package app.admin.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.PersonOff
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.account.UiState as BillingUiState
import app.admin.ui2.UsersViewModel.UiState
import app.billing.ui.rememberNumberFormat
import app.ui.components.SkeletonLine
import app.ui.screens.SectionLabel
import app.ui.theme.AppColors
import app.ui.theme.AppDimens
import com.ralmeren.core.network.dto.EntitlementsDto
import search.SearchUiState

/**
 * Keeps no state of its own; because invoke reads state.value, a branch recomposes whenever that
 * holder changes.
 */
private class AdminListContent(
    private val kind: Int,
    private val state: MutableState<*>,
) {
    @Composable
    operator fun invoke() {
        // Any kind outside 0 to 7, negatives included, falls through to the badge branch.
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val selection = state as MutableState<String>
                // The key is what gets stored and compared, the label is display text only; a
                // stored value that matches no key leaves every chip unselected.
                for ((key, label) in listOf("none" to "None", "summary" to "Summaries", "full" to "Full transcripts")) {
                    // Tapping the selected chip writes the same key again, so the row acts as
                    // single choice and cannot be cleared to nothing.
                    FilterChip(
                        selected = selection.value == key,
                        onClick = { selection.value = key },
                        label = { Text(label) },
                        colors =
                            FilterChipDefaults.filterChipColors(
                                selectedContainerColor = AppColors.chipSelected,
                                selectedLabelColor = AppColors.onChipSelected,
                            ),
                    )
                }
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val selection = state as MutableState<String>
                // Same chip pattern as kind 0 over a different key set.
                for ((key, label) in listOf("none" to "Off", "self" to "Own voice", "contacts" to "Own + other people")) {
                    FilterChip(
                        selected = selection.value == key,
                        onClick = { selection.value = key },
                        label = { Text(label) },
                        colors =
                            FilterChipDefaults.filterChipColors(
                                selectedContainerColor = AppColors.chipSelected,
                                selectedLabelColor = AppColors.onChipSelected,
                            ),
                    )
                }
            }
            2 -> {
                val rowState = state.value as FeedbackUiState
                // Status "new" gives "All caught up", "all" gives "No feedback", and any other
                // value such as "archived" gives "No archived feedback".
                EmptyState(
                    icon = emptyListIcon(),
                    title =
                        if (rowState.status == "new") "All caught up" else "No ${if (rowState.status == "all") "" else "${rowState.status} "}feedback",
                )
            }
            3 -> {
                val rowState = state.value as PaymentsUiState
                // Only the pending filter gets its own icon, the "All caught up" title and a
                // subtitle; "all" yields "No payments" and other statuses "No <status> payments"
                // with no subtitle.
                EmptyState(
                    icon = if (rowState.status == "pending") pendingIcon() else emptyListIcon(),
                    title =
                        if (rowState.status == "pending") {
                            "All caught up"
                        } else {
                            "No ${if (rowState.status == "all") "" else "${rowState.status} "}payments"
                        },
                    subtitle =
                        if (rowState.status == "pending") "New bKash / Nagad submissions will appear here." else null,
                )
            }
            4 -> {
                val rowState = state.value as UiState
                // The hint subtitle appears only when a query was typed; an empty query shows the
                // title alone.
                EmptyState(
                    icon = Icons.Outlined.PersonOff,
                    title = "No users found",
                    subtitle = if (rowState.query.isNotEmpty()) "Try part of the email, or the full ref code." else null,
                )
            }
            5 -> {
                val rowState = state.value as SearchUiState
                // isBlank means a whitespace-only query picks the same label as an empty one.
                val label =
                    if (rowState.query.isBlank()) {
                        stringResource(2131821096)
                    } else {
                        stringResource(2131821097)
                    }
                SectionLabel(
                    text = label,
                    modifier = Modifier.padding(start = 4.dp, top = 6.dp, end = 4.dp),
                )
            }
            6 -> {
                val rowState = state.value as SearchUiState
                EmptyState(
                    icon = emptyListIcon(),
                    title = stringResource(2131821095, rowState.query),
                    subtitle = stringResource(2131821102),
                )
            }
            7 -> {
                val entitlements: EntitlementsDto? = (state.value as BillingUiState).entitlements
                // Until entitlements arrive, two skeleton lines stand in for the plan row and
                // usage text.
                if (entitlements == null) {
                    SkeletonLine(height = 16.dp, widthFraction = 0.4f)
                    Spacer(Modifier.height(8.dp))
                    SkeletonLine(height = 8.dp)
                } else {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            stringResource(2131821163),
                            Modifier.weight(1f),
                            color = AppColors.textTitle,
                            style = MaterialTheme.typography.labelLarge,
                        )
                        // Status "active" or "admin" gives the Brand tone, "grace" gives Warning,
                        // and anything else Neutral.
                        StatusPill(
                            text = entitlements.planName,
                            tone =
                                if (entitlements.status != "active" && entitlements.status != "admin") {
                                    if (entitlements.status == "grace") PillTone.Warning else PillTone.Neutral
                                } else {
                                    PillTone.Brand
                                },
                        )
                    }
                    Spacer(Modifier.height(8.dp))
                    val status = entitlements.status
                    val credits = entitlements.limits.credits
                    val bonusSeconds = entitlements.bonusSeconds
                    val seconds = entitlements.remaining.seconds
                    // Admins and very large credit limits count as unlimited.
                    val usage =
                        if (status != "admin" && credits < 60_000_000L) {
                            // Example: credits 3600 and bonusSeconds 600 give total 4200;
                            // remaining 5000 is clamped to 4200 and -20 to 0. A negative sum
                            // becomes total 0, which forces remaining to 0.
                            val total = (credits + bonusSeconds).coerceAtLeast(0L)
                            CreditUsage(seconds.coerceIn(0L, total), total, false)
                        } else {
                            // In the unlimited case both numbers are zero and only the flag drives
                            // the text and the hidden bar.
                            CreditUsage(0L, 0L, true)
                        }
                    val usageText =
                        if (usage.unlimited) {
                            stringResource(2131820996)
                        } else {
                            // Remaining and total are formatted with the locale number format and
                            // passed as the two format arguments.
                            stringResource(
                                2131820995,
                                rememberNumberFormat().format(usage.remaining),
                                rememberNumberFormat().format(usage.total),
                            )
                        }
                    Text(
                        usageText,
                        color = AppColors.textBody,
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    // Requiring total above zero keeps the progress division from dividing by zero
                    // and hides the bar when there is nothing to measure.
                    if (!usage.unlimited && usage.total > 0L) {
                        Spacer(Modifier.height(6.dp))
                        LinearProgressIndicator(
                            progress = { usage.remaining.toFloat() / usage.total },
                            modifier =
                                Modifier
                                    .fillMaxWidth()
                                    .height(8.dp)
                                    .clip(RoundedCornerShape(AppDimens.cornerFull)),
                            color = AppColors.progress,
                            trackColor = AppColors.progressTrack,
                            drawStopIndicator = {},
                        )
                    }
                    Spacer(Modifier.height(6.dp))
                    Text(
                        stringResource(2131821164),
                        color = AppColors.textMuted,
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
            }
            else -> {
                // Counts above 9 collapse to "9+", so 12 shows "9+" while 9 shows "9"; zero or
                // negative counts are printed as they are.
                val count = (state.value as BadgeUiState).count
                Text(
                    if (count > 9) "9+" else count.toString(),
                    Modifier
                        .background(AppColors.badge, RoundedCornerShape(AppDimens.cornerFull))
                        .padding(horizontal = 5.dp, vertical = 0.dp),
                    color = AppColors.textBody,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
    }
}
