/*
 * Draws a summary card for one platform. The header holds a tinted icon tile, the platform label
 * and its signed-in count, and below it sits a row of four equal-width stat tiles. The platform
 * string is the key for icons, labels and the analytics.active map. The value "web" switches the
 * wording from installs to browsers. Every count comes from platform except Today, which is read
 * from analytics by that key.
 */
package app.admin.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.ralmeren.core.network.dto.AdminAnalyticsDto
import com.ralmeren.core.network.dto.InsightsPlatformDto

class PlatformAnalyticsCard(
    private val tint: Color,
    private val platform: InsightsPlatformDto,
    private val analytics: AdminAnalyticsDto,
) {
    @Composable
    fun ColumnScope.invoke() {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier = Modifier.size(38.dp).background(tint.copy(alpha = 0.14f), RoundedCornerShape(AppRadii.tile)),
                contentAlignment = Alignment.Center,
            ) {
                // A platform with no entry in platformIcons falls back to the icon returned by
                // h8.l_2.y().
                Icon(platformIcons[platform.platform] ?: h8.l_2.y(), contentDescription = null, modifier = Modifier.size(20.dp), tint = tint)
            }
            Spacer(Modifier.width(12.dp))
            Column {
                // A platform with no entry in platformLabels shows its raw key as the title.
                Text(platformLabels[platform.platform] ?: platform.platform, color = AppColors.textPrimary, style = MaterialTheme.typography.titleMedium)
                // Reads as "N signed-in browsers" for web and "N signed-in installs" for every
                // other platform.
                Text("${formatCount(platform.signedInInstalls)} signed-in ${if (platform.platform == "web") "browsers" else "installs"}", color = AppColors.textSecondary, style = MaterialTheme.typography.bodySmall)
            }
        }
        Spacer(Modifier.height(12.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Each pair becomes a tile with weight 1f, so the four tiles share the width equally.
            // Today takes d1 from the platform's active entry and shows 0 when the map has no
            // entry for that platform.
            listOf(
                "Users" to platform.users,
                (if (platform.platform == "web") "Browsers" else "Installs") to platform.installs,
                "Active 7d" to platform.activeInstalls7,
                "Today" to (analytics.active[platform.platform]?.d1 ?: 0L),
            ).forEach { (label, value) ->
                Column(
                    modifier = Modifier.weight(1f).background(AppColors.surfaceSubtle, RoundedCornerShape(AppRadii.tile)).padding(vertical = 8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(label, color = AppColors.textTertiary, maxLines = 1, style = MaterialTheme.typography.labelSmall)
                    FormattedValueText(value, MaterialTheme.typography.titleMedium)
                }
            }
        }
    }
}
