/*
 * Defines the badge colour families and draws a pill-shaped badge in them. The tone picks one
 * theme colour, which serves both as the text colour and, through SoftTint, as the base of the
 * pale background.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ui.theme.AppColors
import app.ui.theme.AppRadius

/** The colour family of a status badge or chip. */
enum class BadgeTone { Neutral, Brand, Accent, Success, Warning, Danger }

/** A small pill with [title] in the colour of [tone] on a pale background of the same colour. */
@Composable
fun StatusBadge(title: String, tone: BadgeTone, modifier: Modifier = Modifier) {
    // Neutral uses the secondary text colour, and Accent uses the accent text colour rather than a
    // fill colour.
    val color = when (tone) {
        BadgeTone.Neutral -> AppColors.TextSecondary
        BadgeTone.Brand -> AppColors.Primary
        BadgeTone.Accent -> AppColors.AccentText
        BadgeTone.Success -> AppColors.Success
        BadgeTone.Warning -> AppColors.Warning
        BadgeTone.Danger -> AppColors.Danger
    }
    // The background comes before the padding, so the pill's fill covers the 8 by 2 dp padding
    // around the text.
    Text(
        title,
        modifier
            .background(AppColors.SoftTint(color), RoundedCornerShape(AppRadius.Pill))
            .padding(horizontal = 8.dp, vertical = 2.dp),
        color = color,
        fontWeight = FontWeight.SemiBold,
        style = MaterialTheme.typography.labelSmall,
    )
}
