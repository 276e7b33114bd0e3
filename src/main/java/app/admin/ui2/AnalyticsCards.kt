/*
 * Renders three analytics cards from one AdminAnalyticsDto: the sites of extension recordings, the
 * Android versions seen and the published builds. The first two cards map DTO entries into
 * ShareRowKey rows and hand them to ShareList, while the builds card lays out each release row
 * itself. Each card shows a muted placeholder line in place of its list when the matching DTO list
 * is empty. The cards are emitted one after another with no wrapping layout, so the caller's
 * parent layout decides how they stack.
 */
package app.admin.ui2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ui.theme.AppColors
import app.admin.ui.BuildsIcon
import app.ui.components.DoppioCard
import com.ralmeren.core.network.dto.AdminAnalyticsDto
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/** Analytics cards: extension sites, Android versions and published builds. */
@Composable
internal fun ContentCard(analytics: AdminAnalyticsDto) {
    DoppioCard {
        Text("What the extension records", color = AppColors.TextPrimary, style = MaterialTheme.typography.titleMedium)
        Text(
            "Sites of extension recordings, last 90 days (hostname only; older sessions show as Unknown)",
            color = AppColors.TextSecondary,
            style = MaterialTheme.typography.bodySmall,
        )
        Spacer(Modifier.height(12.dp))
        if (analytics.sites.isEmpty()) {
            Text("No extension recordings yet.", color = AppColors.TextMuted, style = MaterialTheme.typography.bodyMedium)
        } else {
            ShareList(
                analytics.sites.map {
                    ShareRowKey(
                        name = it.name,
                        count = it.sessions,
                        sub = "sessions \u00b7 ${formatCount(it.minutes)} min \u00b7 ${formatCount(it.users)} people",
                        color = platformColors.getValue("extension"),
                    )
                },
            )
        }
    }
    DoppioCard {
        Text("Android versions", color = AppColors.TextPrimary, style = MaterialTheme.typography.titleMedium)
        Text(
            "Installs seen in the last ${analytics.days} days",
            color = AppColors.TextSecondary,
            style = MaterialTheme.typography.bodySmall,
        )
        Spacer(Modifier.height(12.dp))
        if (analytics.androidVersions.isEmpty()) {
            Text("No check-ins yet (starts with app 0.7.1).", color = AppColors.TextMuted, style = MaterialTheme.typography.bodyMedium)
        } else {
            ShareList(
                analytics.androidVersions.map {
                    // Version rows carry no secondary text, and their count comes straight from n.
                    // getValue throws here if platformColors has no "android" entry.
                    ShareRowKey(name = it.version, count = it.n, sub = null, color = platformColors.getValue("android"))
                },
            )
        }
    }
    DoppioCard {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(BuildsIcon, contentDescription = null, modifier = Modifier.size(18.dp), tint = AppColors.TextMuted)
            Spacer(Modifier.width(8.dp))
            Text("Published builds", color = AppColors.TextPrimary, style = MaterialTheme.typography.titleMedium)
        }
        Spacer(Modifier.height(8.dp))
        if (analytics.releases.isEmpty()) {
            Text("Nothing published yet.", color = AppColors.TextMuted, style = MaterialTheme.typography.bodyMedium)
        } else {
            // The formatter sits inside remember, so it is built once for this place in the
            // composition rather than on every recomposition. The English locale keeps month names
            // the same whatever the device language.
            val fmt = remember { DateTimeFormatter.ofPattern("d MMM yyyy, HH:mm", Locale.ENGLISH) }
            analytics.releases.forEachIndexed { i, r ->
                if (i > 0) HorizontalDivider(color = AppColors.Divider)
                Row(
                    Modifier.fillMaxWidth().padding(vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The weight makes this column take all the width left after the downloads
                    // column, which pushes the download count to the right edge.
                    Column(Modifier.weight(1f)) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // A platform key with no entry in platformLabels is shown as the raw
                            // platform string.
                            Text(
                                platformLabels[r.platform] ?: r.platform,
                                color = AppColors.TextPrimary,
                                style = MaterialTheme.typography.bodyMedium,
                            )
                            Spacer(Modifier.width(8.dp))
                            Text(
                                "${r.versionName} (${r.versionCode})",
                                color = AppColors.TextSecondary,
                                fontFamily = FontFamily.Monospace,
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                        // Falls back to the raw date part when the timestamp can't be parsed
                        val date = runCatching {
                            // Timestamps are parsed as ISO-8601 instants and shown in the fixed
                            // Asia/Dhaka zone rather than the device zone, so every viewer sees
                            // the same clock time.
                            fmt.format(Instant.parse(r.createdAt).atZone(ZoneId.of("Asia/Dhaka")))
                        }.getOrDefault(r.createdAt.take(10))
                        // Size is shown in decimal megabytes to one decimal place: 12,345,678
                        // bytes divided by 1e6 gives 12.345678, printed as "12.3 MB", followed by
                        // the date. The English locale keeps the decimal separator a dot.
                        Text(
                            String.format(Locale.ENGLISH, "%.1f MB \u00b7 %s", r.sizeBytes / 1e6, date),
                            color = AppColors.TextMuted,
                            style = MaterialTheme.typography.labelSmall,
                        )
                    }
                    Column(horizontalAlignment = Alignment.End) {
                        Text(
                            formatDownloads(r.downloads),
                            color = AppColors.TextPrimary,
                            fontWeight = FontWeight.SemiBold,
                            style = MaterialTheme.typography.titleMedium,
                        )
                        Text("downloads", color = AppColors.TextMuted, style = MaterialTheme.typography.labelSmall)
                    }
                }
            }
        }
    }
}
