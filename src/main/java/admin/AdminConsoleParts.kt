/*
 * Supplies the admin console's shared display pieces: legend colours and names for the analytics
 * series, read from the ui2 maps on each access, labels for activity kinds, formatting helpers
 * that forward to the ui2 formatters, a plan-choice holder, a labelled switch row and the
 * audit-history list. The composables hold no state of their own: the caller passes the current
 * values in and gets changes back through the callbacks.
 */
package admin

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.admin.ui2.FORMAT_LABELS
import app.admin.ui2.PLATFORM_COLORS
import app.admin.ui2.formatCount
import app.admin.ui2.formatDateTime
import app.ui.theme.AppColors
import com.ralmeren.core.network.dto.AdminAuditEntryDto

/** The series keys' colours in the analytics charts' legend. */
val metricColors: Map<String, Color> get() = PLATFORM_COLORS

/** The series keys' names in the analytics charts' legend. */
val metricLabels: Map<String, String> get() = FORMAT_LABELS

/** The names of the activity feed's kinds; a kind not named here shows as it is. */
val activityKindLabels: Map<String, String> = mapOf(
    "login" to "Signed in",
    "record" to "Recorded a meeting",
    "ask" to "Asked a question",
    "summary" to "Made a summary",
)

/** When an activity happened, as the console writes dates. */
fun formatActivityTime(at: String): String = formatDateTime(at)

/** A metric's total with at most one decimal. */
fun formatMetric(value: Double): String = formatCount(value)

/** The plans a user can be put on, as (slug, name) pairs. */
data class PlanChoices(val options: List<Pair<String, String>>)

/** A labelled switch: [label], then the switch showing [checked], calling [onChange] when flipped. */
@Composable
fun ToggleRow(label: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    // The label takes all the width left over through weight, so the switch always sits at the
    // row's right end.
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(label, Modifier.weight(1f), color = AppColors.TextPrimary, style = MaterialTheme.typography.bodyMedium)
        Switch(checked = checked, onCheckedChange = onChange)
    }
}

/**
 * The admin actions taken on a user, newest as sent: when, what and by whom; tapping an entry
 * with a target opens that user ([compact] leaves out who acted).
 */
@Composable
fun HistoryList(history: List<AdminAuditEntryDto>, compact: Boolean, onOpenUser: (String) -> Unit) {
    Column {
        // Entries are drawn in the order the list holds them; nothing here sorts them.
        for (entry in history) {
            val target = entry.targetUserId
            // An entry without a target user is not clickable at all, rather than clickable with
            // no effect; the let inside the click handler repeats that null check.
            Column(
                Modifier
                    .fillMaxWidth()
                    .clickable(enabled = target != null) { target?.let(onOpenUser) }
                    .padding(vertical = 6.dp),
            ) {
                Text(entry.action, color = AppColors.TextPrimary, style = MaterialTheme.typography.bodyMedium)
                // This is the actor suffix. For example, actorEmail "a@b" gives " · a@b". A null
                // email gives "" through orEmpty, and compact mode gives "" whatever the email, so
                // the line ends at the date.
                val by = if (compact) "" else entry.actorEmail?.let { " \u00b7 $it" }.orEmpty()
                Text(
                    formatDateTime(entry.createdAt) + by,
                    color = AppColors.TextSecondary,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
    }
}
