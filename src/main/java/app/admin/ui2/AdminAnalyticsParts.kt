/*
 * Small composables and aliases that the analytics screens call: a titled status line, the
 * top-users list, and share rows mapped onto ShareBars. formatCount hands its value to
 * formatValue, and the other count helpers go through it. The platform maps, ink colours, tile
 * background and corner radius are getters over constants and theme colours, so each read fetches
 * the value again.
 */
package app.admin.ui2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui.theme.AppColors
import com.ralmeren.core.network.dto.AdminUserRowDto

/*
 * The parts AdminAnalyticsScreens calls by these names: a share bar's entry, a titled status line
 * and the top users.
 */

/** One bar of [ShareBars]: its [label], [value], an optional [note] and its [color]. */
data class ShareEntry(val label: String, val value: Double, val note: String?, val color: Color)

/** A titled line of status. */
@Composable
fun AdminStatusRow(title: String, text: String) {
    /**
     * The title and text are two separate Texts with no container of their own, so the caller's
     * layout decides how they stack.
     */
    Text(title, color = AppColors.TextSecondary, style = MaterialTheme.typography.titleMedium)
    Text(text, color = AppColors.TextTertiary, style = MaterialTheme.typography.bodySmall)
}

/** The most active people, each opening the user. */
@Composable
fun TopUsersList(users: List<AdminUserRowDto>, onOpenUser: (String) -> Unit) {
    // The heading is always drawn, even over an empty list.
    Text("Most active", color = AppColors.TextSecondary, style = MaterialTheme.typography.titleMedium)
    // An empty list shows this placeholder line; the forEach below then draws nothing.
    if (users.isEmpty()) Text("Nobody yet.", color = AppColors.TextTertiary, style = MaterialTheme.typography.bodySmall)
    // The whole row is the tap target, and it hands back the user's id rather than the row.
    users.forEach { u ->
        Row(Modifier.fillMaxWidth().clickable { onOpenUser(u.id) }.padding(vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
            // The label falls back from name to email to id; a long label is cut to one line with
            // an ellipsis.
            Text(u.name ?: u.email ?: u.id, Modifier.weight(1f), color = AppColors.TextPrimary, maxLines = 1, overflow = TextOverflow.Ellipsis)
            // Minutes go through formatCount, the same formatter as the analytics counts.
            Text("${formatCount(u.minutes)} min", color = AppColors.TextSecondary, fontWeight = FontWeight.SemiBold)
        }
    }
}

/** A whole figure from a fractional count, with grouped digits. */
fun formatCount(value: Double): String = formatValue(value)

/** A build's downloads, with grouped digits. */
fun formatDownloads(value: Long): String = formatCount(value)

/** The platforms' chart colours and names, as the analytics cards name them. */
val platformColors get() = PLATFORM_COLORS
/**
 * This getter and AdminAnalyticsScreens.platformLabels both read FORMAT_LABELS, so the two names
 * always give the same map.
 */
val platformLabels get() = FORMAT_LABELS

/** One row of a [ShareList]: its [name], [count], an optional [sub] line and its [color]. */
data class ShareRowKey(val name: String, val count: Double, val sub: String?, val color: Color)

/** Labelled bars scaled against the largest row: [ShareBars] over [rows]. */
@Composable
fun ShareList(rows: List<ShareRowKey>) = ShareBars(rows.mapTo(ArrayList()) { ShareEntry(it.name, it.count, it.sub, it.color) })

/** The analytics screen's platform maps and figures, as the per-platform card calls them. */
object AdminAnalyticsScreens {
    // These are getters, not stored copies: each read goes back to PLATFORM_ICONS or
    // FORMAT_LABELS.
    val platformIcons get() = PLATFORM_ICONS
    val platformLabels get() = FORMAT_LABELS

    /** A count with grouped digits. */
    fun intF(value: Long): String = formatCount(value)

    /** A count that counts up to [value] ([AnimatedCount]). */
    @Composable
    fun CountText(value: Long, style: androidx.compose.ui.text.TextStyle) = AnimatedCount(value.toDouble(), style)
}

/** The analytics cards' ink: title, body and caption text. */
val Ink get() = AppColors.TextPrimary
val Ink2 get() = AppColors.TextSecondary
val Ink3 get() = AppColors.TextTertiary

/** The background of a figure's tile in an analytics card. */
val TileBackground get() = AppColors.surfaceSubtle

/** The analytics cards' corner radii. */
object Radius {
    val tile = 10.dp
}
