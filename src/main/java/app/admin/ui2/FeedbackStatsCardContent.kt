/*
 * Renders the inside of a feedback statistics card from one FeedbackStatsDto and picks one of two
 * layouts by kind. The rating layout formats averages to one decimal and draws one bar per star.
 * Each bar is scaled against the largest bucket, so the fullest bar spans its whole track. The
 * breakdown layout walks fixed key lists and looks each key up in the DTO's byType and byPlatform
 * rows, so the code, not the data, sets which rows appear and in what order.
 */
package app.admin.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.chat.DeleteIconCache
import app.ui.theme.AppAlphas
import app.ui.theme.AppColors
import com.ralmeren.core.network.dto.FeedbackStatsDto
import java.util.Locale

/**
 * Body of the feedback stats cards: kind 0 shows the average rating and the 5-bar star
 * distribution, any other kind the breakdown by type and by platform.
 */
@Composable
private fun ColumnScope.FeedbackStatsCardContent(stats: FeedbackStatsDto, kind: Int) {
    if (kind == 0) {
        // Rating headline + distribution.
        Row(verticalAlignment = Alignment.Bottom) {
            // A null average shows an em dash. Locale.ENGLISH keeps the decimal point fixed, so
            // 4.0 never renders as 4,0.
            val rater = stats.avgRating
            Text(
                text = rater?.let { String.format(Locale.ENGLISH, "%.1f", it) } ?: "—",
                style = MaterialTheme.typography.displaySmall,
                color = AppColors.TextPrimary,
                fontWeight = FontWeight.Bold,
            )
            Icon(
                imageVector = DeleteIconCache.ratingStar(),
                contentDescription = null,
                modifier = Modifier.size(30.dp).padding(bottom = 6.dp),
                tint = RatingColor,
            )
            Spacer(Modifier.width(10.dp))
            Column(modifier = Modifier.padding(bottom = 6.dp)) {
                Text(
                    text = "Average rating",
                    style = MaterialTheme.typography.labelMedium,
                    color = AppColors.TextSecondary,
                )
                val n = AdminComponents.formatInteger(stats.rated)
                // With avgRatingThisWeek = 4.26 the suffix is " · this week 4.3★", giving "from
                // <n> ratings · this week 4.3★". When it is null the suffix is empty.
                val weekRater = stats.avgRatingThisWeek?.let { " · this week ${String.format(Locale.ENGLISH, "%.1f★", it)}" } ?: ""
                Text(
                    text = "from $n ratings$weekRater",
                    style = MaterialTheme.typography.labelSmall,
                    color = AppColors.TextTertiary,
                )
            }
        }
        Spacer(Modifier.height(8.dp))
        // Star distribution — bar widths relative to the largest bucket.
        val buckets = (1..5).map { star -> stats.distribution.getOrNull(star - 1) ?: 0 }
        // buckets always has five entries: star s reads distribution[s-1], and a missing index
        // counts as 0. coerceAtLeast(1) stops the division below from being 0/0 when every bucket
        // is empty, which leaves all bars at zero width.
        val max = buckets.maxOrNull()?.coerceAtLeast(1) ?: 1
        // Rows run from 5 stars down to 1. Example: distribution [2, 0, 5, 10, 3] gives max 10, so
        // the 4-star bar is full (1.0) and the 5-star bar fills 0.3 of the track.
        for (star in 5 downTo 1) {
            val cnt = buckets[star - 1]
            val pct = cnt.toFloat() / max.toFloat()
            Row(
                modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = star.toString(),
                    style = MaterialTheme.typography.labelMedium,
                    color = AppColors.TextSecondary,
                    modifier = Modifier.width(12.dp),
                )
                Icon(
                    imageVector = DeleteIconCache.ratingStar(),
                    contentDescription = null,
                    modifier = Modifier.size(12.dp),
                    tint = RatingColor,
                )
                Spacer(Modifier.width(8.dp))
                // The track takes whatever width is left in the row after the fixed-width star
                // label, icon and count, and the inner box fills pct of that width.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(8.dp)
                        .background(AppColors.Track, RoundedCornerShape(AppAlphas.CornerRadius)),
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth(pct)
                            .height(8.dp)
                            .background(RatingColor, RoundedCornerShape(AppAlphas.CornerRadius)),
                    )
                }
                Spacer(Modifier.width(8.dp))
                Text(
                    text = AdminComponents.formatInteger(cnt),
                    style = MaterialTheme.typography.labelMedium,
                    color = AppColors.TextPrimary,
                    modifier = Modifier.width(28.dp),
                )
            }
        }
    } else {
        // By-type + by-platform stat rows.
        Text(text = "By type", style = MaterialTheme.typography.titleSmall, color = AppColors.TextPrimary)
        // A type missing from byType still shows, with count 0 and no average, while keys outside
        // these four are not shown. getValue requires all four keys to be present in
        // FeedbackTypeLabels.
        for (type in listOf("idea", "bug", "praise", "other")) {
            val row = stats.byType.firstOrNull { it.key == type }
            StatRow(
                label = FeedbackTypeLabels.getValue(type),
                count = row?.n ?: 0,
                avgRating = row?.avgRating,
            )
        }
        Spacer(Modifier.height(8.dp))
        Text(text = "By platform", style = MaterialTheme.typography.titleSmall, color = AppColors.TextPrimary)
        for (platform in listOf("android", "web", "extension")) {
            val row = stats.byPlatform.firstOrNull { it.key == platform }
            // A platform without an entry in platformLabels shows its raw key as the label.
            StatRow(
                label = AdminComponents.platformLabels[platform] ?: platform,
                count = row?.n ?: 0,
                avgRating = row?.avgRating,
            )
        }
    }
}
