/*
 * Renders a HomeOfferDto as a gradient card whose content depends on its kind string: "low" adds a
 * usage bar, "renew" hides the highlights, bar and price, and any other kind shows highlights and
 * price. The badge, price and discount texts come from string resources by id, with numbers passed
 * through the given NumberFormat. The card and its call-to-action pill both call the same onTap.
 */
package app.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ui.theme.AppColors
import app.ui.theme.AppRadius
import com.ralmeren.core.network.dto.HomeOfferDto
import java.text.NumberFormat

/**
 * The home offer: its kind's badge, title and body, up to two highlights, the usage bar of a
 * "low" offer, the plan's price a month and yearly saving, and the call to action; tapping the
 * card or the action calls [onTap].
 */
@Composable
fun OfferCard(
    dto: HomeOfferDto,
    format: NumberFormat,
    modifier: Modifier,
    onTap: () -> Unit
) {
    // Order matters: clip before background rounds the gradient, and clickable before padding
    // makes the padded area tappable.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(AppRadius.Large))
            .background(Brush.linearGradient(listOf(AppColors.Primary, AppColors.Secondary, AppColors.Accent)))
            .clickable(onClick = onTap)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        // Any kind other than "low" or "renew", including an unknown one, gets the third badge.
        val badge = stringResource(
            when (dto.kind) {
                "low" -> 2131821207
                "renew" -> 2131821208
                else -> 2131821209
            }
        )
        // A pill-shaped badge on an 18% tint of the card's text colour.
        Text(
            text = badge,
            modifier = Modifier
                .background(AppColors.OnOffer.copy(alpha = 0.18f), RoundedCornerShape(AppRadius.Pill))
                .padding(horizontal = 8.dp, vertical = 2.dp),
            color = AppColors.OnOffer,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelSmall
        )
        // The title is always shown, even when blank.
        Text(
            text = dto.title,
            color = AppColors.OnOffer,
            fontWeight = FontWeight.ExtraBold,
            style = MaterialTheme.typography.titleLarge
        )
        // A blank body is skipped rather than leaving an empty gap.
        if (!dto.body.isBlank()) {
            // The body is drawn slightly faded against the title.
            Text(
                text = dto.body,
                color = AppColors.OnOffer.copy(alpha = 0.92f),
                style = MaterialTheme.typography.bodySmall
            )
        }
        // Renewal offers show no highlights, usage bar or price. At most two highlights are shown.
        if (dto.kind != "renew") {
            // Fewer than two highlights show what there is; an empty list shows none.
            for (highlight in dto.highlights.take(2)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        imageVector = Icons.Outlined.Check,
                        contentDescription = null,
                        modifier = Modifier.size(15.dp),
                        tint = AppColors.OnOffer
                    )
                    Spacer(modifier = Modifier.width(6.dp))
                    Text(
                        text = highlight,
                        color = AppColors.OnOffer,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
            // Inside the non-renew branch, so the bar appears for "low" only.
            if (dto.kind == "low") {
                // Usage bar only when the plan has a minute cap.
                val usage = dto.usage?.takeIf { it.capMinutes > 0L }
                if (usage != null) {
                    // Unlike PaymentSummaryCard, this bar shows the share used: 90 of 120 fills
                    // 0.75.
                    LinearProgressIndicator(
                        progress = { usage.usedMinutes.toFloat() / usage.capMinutes },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(5.dp)
                            .clip(RoundedCornerShape(AppRadius.Pill)),
                        color = AppColors.OnOffer,
                        trackColor = AppColors.OnOffer.copy(alpha = 0.25f),
                        drawStopIndicator = {}
                    )
                }
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Without a positive price, the spacer still pushes the call-to-action to the trailing
            // edge.
            if (dto.kind != "renew" && dto.plan.priceBdt > 0) {
                // weight(1f) makes the price column take the row's spare width, pushing the pill
                // to the end.
                Column(modifier = Modifier.weight(1f)) {
                    // The monthly price goes through the locale NumberFormat before it fills the
                    // resource string.
                    Text(
                        text = stringResource(2131821210, format.format(dto.plan.priceBdt)),
                        color = AppColors.OnOffer,
                        fontWeight = FontWeight.ExtraBold,
                        style = MaterialTheme.typography.titleSmall
                    )
                    // The yearly discount line appears only for a positive percentage.
                    if (dto.yearlyDiscountPct > 0) {
                        // The discount percentage is formatted the same way.
                        Text(
                            text = stringResource(2131821211, format.format(dto.yearlyDiscountPct)),
                            color = AppColors.OnOffer.copy(alpha = 0.9f),
                            style = MaterialTheme.typography.labelSmall
                        )
                    }
                }
            } else {
                // Reached for renewal offers as well as for a price of zero or less.
                Spacer(modifier = Modifier.weight(1f))
            }
            // The call-to-action pill invokes the same handler as the whole card.
            if (!dto.cta.isBlank()) {
                // A tap on the pill is consumed by its own clickable, so onTap runs once rather
                // than twice.
                Text(
                    text = dto.cta,
                    modifier = Modifier
                        .clip(RoundedCornerShape(AppRadius.Pill))
                        .background(AppColors.ButtonBackground)
                        .clickable(onClick = onTap)
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    color = AppColors.Primary,
                    fontWeight = FontWeight.ExtraBold,
                    style = MaterialTheme.typography.labelLarge
                )
            }
        }
    }
}
