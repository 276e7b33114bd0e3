/*
 * Builds the caption text for an analytics chart. A missing index shows the formatted daily
 * maximum with a tap hint in muted colour. A valid index shows that day's formatted date followed
 * by every tooltip part, joined with middle dots, in primary colour.
 */
package app.admin.ui2

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.ui.theme.AppColors
import com.ralmeren.core.network.dto.AnalyticsDayDto

private class AnalyticsDayLabel(private val days: List<AnalyticsDayDto>, private val maxValue: Double, private val tooltipParts: List<(AnalyticsDayDto) -> String>) {
    @Composable
fun invoke(scope: AnimatedContentScope, index: Int) {
        // Because getOrNull is used, any index outside the list, such as -1 or days.size, gives
        // the summary text instead of throwing.
        val day = days.getOrNull(index)
        val text = if (day == null) {
            "Max ${formatDecimal(maxValue)} a day \u00b7 tap a bar for that day"
        } else {
            "${formatDayLabel(day.date)}: ${tooltipParts.joinToString(" \u00b7 ") { part -> part(day) }}"
        }
        Text(text = text, color = if (day == null) AppColors.TextMuted else AppColors.TextPrimary, style = MaterialTheme.typography.labelMedium)
    }
}
