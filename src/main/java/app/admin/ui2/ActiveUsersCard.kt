/*
 * Draws one admin analytics card for a single platform key: a tinted icon tile next to the
 * platform's label and lifetime totals, then three equal tiles of active-people counts, then a
 * caption. The label, the icon and the totals are all looked up by the same icon key, in
 * AdminAnalyticsScreens and in the AdminAnalyticsDto. The counts come from the separate
 * AnalyticsActiveDto, which may be null.
 */
package app.admin.ui2

import app.ui.components.DoppioCard
import com.ralmeren.core.network.dto.AdminAnalyticsDto
import com.ralmeren.core.network.dto.AnalyticsActiveDto
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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

/**
 * icon must be a key held by both platformIcons and platformLabels, because both are read with
 * getValue and have no default. A null active shows 0 in every count tile.
 */
@Composable
private fun ActiveUsersCard(
    tone: Color, icon: String, data: AdminAnalyticsDto,
    active: AnalyticsActiveDto?,
) {
    DoppioCard {
        // Icon tile + platform heading.
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The tile fills with tone at 14% opacity, so it reads as a pale wash of the same
            // color that tints the 20dp glyph.
            Box(
                modifier = Modifier
                    .size(38.dp)
                    .background(tone.copy(alpha = 0.14f), RoundedCornerShape(Radius.tile)),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    AdminAnalyticsScreens.platformIcons.getValue(icon),
                    null,
                    modifier = Modifier.size(20.dp),
                    tint = tone,
                )
            }
            Spacer(Modifier.width(12.dp))
            Column {
                Text(
                    AdminAnalyticsScreens.platformLabels.getValue(icon),
                    style = MaterialTheme.typography.titleMedium,
                    color = Ink,
                )
                // A platform missing from everUsers or installs shows 0. Only the key "web"
                // switches the noun to browsers; every other key reads installs.
                Text(
                    "${AdminAnalyticsScreens.intF(data.everUsers[icon] ?: 0L)} people ever · ${AdminAnalyticsScreens.intF(data.installs[icon] ?: 0L)} ${if (icon == "web") "browsers" else "installs"}",
                    style = MaterialTheme.typography.bodySmall,
                    color = Ink2,
                )
            }
        }
        Spacer(Modifier.height(12.dp))

        // Today / 7 days / report-period row.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Each pair becomes one tile with weight(1f), so the three tiles split the row equally
            // after the 8dp gaps. The third label is built from data.days, so a 14-day report
            // reads "14 days".
            listOf(
                "Today" to (active?.d1 ?: 0L),
                "7 days" to (active?.d7 ?: 0L),
                "${data.days} days" to (active?.d30 ?: 0L),
            ).forEach { (label, value) ->
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .background(TileBackground, RoundedCornerShape(Radius.tile))
                        .padding(vertical = 8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(label, style = MaterialTheme.typography.labelSmall, color = Ink3)
                    AdminAnalyticsScreens.CountText(value, MaterialTheme.typography.titleLarge)
                }
            }
        }
        Spacer(Modifier.height(6.dp))
        Text(
            "Active people (app check-ins and recordings)",
            style = MaterialTheme.typography.labelSmall,
            color = Ink3,
        )
    }
}
