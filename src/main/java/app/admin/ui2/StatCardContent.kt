/*
 * Draws the three lines of a statistic card inside a column: a one-line title, the amount, and a
 * muted subtitle. Variant 0 always shows the amount through MetricText. Any other variant shows a
 * bold, taka-prefixed amount formatted by formatDecimal when the title contains "Revenue", and
 * MetricText otherwise.
 */
package app.admin.ui2

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import app.ui.theme.AppColors

internal class StatCardContent(
    private val title: String,
    private val amount: Double,
    private val subtitle: String,
    private val variant: Int,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        Text(
            title,
            color = AppColors.TextSecondary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.bodySmall,
        )
        when (variant) {
            0 -> {
                MetricText(amount = amount, style = MaterialTheme.typography.headlineMedium)
            }

            else -> {
                // The match is a case-sensitive substring check, so "Total Revenue" takes the
                // currency path but "revenue today" does not.
                if (title.contains("Revenue")) {
                    Text(
                        "৳${formatDecimal(amount)}",
                        color = AppColors.TextPrimary,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.headlineMedium,
                    )
                } else {
                    MetricText(amount = amount, style = MaterialTheme.typography.headlineMedium)
                }
            }
        }
        Text(subtitle, color = AppColors.TextMuted, style = MaterialTheme.typography.labelSmall)
    }
}
