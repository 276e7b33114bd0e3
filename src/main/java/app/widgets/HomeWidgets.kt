/*
 * Draws the home column's Compose pieces from plain data, with strings taken from resources by id
 * and numbers passed through the caller's NumberFormat. PaymentSummaryCard shows a skeleton until
 * usage arrives, then the used and capped minutes with a bar of what remains. BookItem builds a
 * one-line date and duration caption under the title. Each tappable card passes the tap straight
 * to its handler.
 */
package app.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.outlined.ArrowDownward
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.home.ShareSheetCallbacks
import app.notes.DhakaTimeFormatter
import app.ui.components.PulsingDot
import app.ui.components.SessionStatusChip
import app.ui.components.SkeletonLine
import app.ui.theme.AppColors
import app.ui.theme.AppRadius
import java.text.NumberFormat
import app.books.BookInfo

/**
 * The home column's cards: the empty list of books, the payment (usage) summary, one book row and
 * the footer that closes the column.
 */
@Composable
fun EmptyBooksCard(modifier: Modifier) {
    // The caller's modifier comes first, so its size and placement apply before this vertical
    // padding.
    Column(
        modifier = modifier.fillMaxWidth().padding(vertical = 28.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Heading and supporting line both come from string resources and are centred for text
        // that wraps.
        Text(
            text = stringResource(2131820994),
            color = AppColors.TextPrimary,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleLarge
        )
        Text(
            text = stringResource(2131820993),
            color = AppColors.TextSecondary,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium
        )
        // This adds to the 10 dp spacing, so the icon sits further from the text than the texts
        // sit from each other.
        Spacer(modifier = Modifier.height(8.dp))
        // The arrow is decorative, with no content description, inside a 44 dp circle.
        Box(
            modifier = Modifier.size(44.dp).background(AppColors.Surface, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = Icons.Outlined.ArrowDownward,
                contentDescription = null,
                tint = AppColors.IconTint
            )
        }
    }
}

@Composable
fun PaymentSummaryCard(
    priceInfo: ShareSheetCallbacks?,
    numberFormat: NumberFormat,
    onTap: () -> Unit
) {
    val usage = priceInfo
    val format = numberFormat
    // A placeholder line stands in until usage is known.
    if (usage == null) {
        SkeletonLine(height = 14.dp, widthFraction = 0.55f)
        // Returning leaves only the placeholder in the composition; nothing below is drawn.
        return
    }
    val used = usage.usedMinutes
    val cap = usage.capMinutes
    val unlimited = usage.isUnlimited
    // clip before clickable keeps the ripple inside the rounded corners.
    Column(modifier = Modifier
        .clip(RoundedCornerShape(AppRadius.small))
        .clickable(onClick = onTap)
        .padding(vertical = 2.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The unlimited text takes no arguments, so neither number is shown.
            val text = if (unlimited) {
                stringResource(2131820996)
            } else {
                // Both numbers go through the locale-aware format so Bengali digits appear when
                // selected.
                stringResource(2131820995, format.format(used), format.format(cap))
            }
            Text(
                text = text,
                color = AppColors.Primary,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.bodyMedium
            )
            // The pulsing dot marks capped plans only.
            if (!unlimited) {
                PulsingDot(AppColors.Primary)
            }
        }
        // A zero cap would divide by zero, so no bar is drawn.
        if (!unlimited && cap > 0L) {
            Spacer(modifier = Modifier.height(6.dp))
            // The bar shows the share remaining: 30 used of 120 gives 0.75.
            val fraction = 1f - used.toFloat() / cap
            // The colour switches at 0.8 remaining: 12 used of 120 leaves 0.9 and gets Accent,
            // while 36 of 120 leaves 0.7 and stays Positive.
            LinearProgressIndicator(
                progress = { fraction },
                modifier = Modifier.width(220.dp).height(6.dp).clip(RoundedCornerShape(AppRadius.Pill)),
                color = if (fraction >= 0.8f) AppColors.Accent else AppColors.Positive,
                trackColor = AppColors.Track,
                drawStopIndicator = {}
            )
        }
    }
}

@Composable
fun BookItem(session: BookInfo, isBangla: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(AppRadius.Medium))
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text column the width left after the chip and arrow, so a long
        // title ellipsizes instead of pushing them off.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = session.title,
                color = AppColors.TextPrimary,
                fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.bodyLarge
            )
            // The date is formatted by DhakaTimeFormatter for the chosen language.
            val dateText = DhakaTimeFormatter.formatTimestamp(session.createdAt, isBangla)
            // A missing or non-positive duration drops the duration part entirely.
            val durationText = session.durationSec?.div(60)?.takeIf { it > 0 }?.let { minutes ->
                // Whole hours from 60 minutes on, minutes below that.
                val text = if (minutes >= 60) {
                    // Integer division, so 90 minutes shows as 1 hour.
                    stringResource(2131820991, minutes / 60)
                } else {
                    // Below an hour the minutes are shown as is; a duration under 60 seconds
                    // becomes 0 minutes and was already dropped.
                    stringResource(2131820992, minutes)
                }
                // Digits are converted after formatting, so the numbers inside the resource string
                // become Bengali.
                if (isBangla) DhakaTimeFormatter.toBengaliDigits(text) else text
            }
            // With no duration the caption is the date alone, with no separator.
            Text(
                text = listOfNotNull(dateText, durationText).joinToString(" \u00b7 "),
                color = AppColors.TextMuted,
                style = MaterialTheme.typography.labelSmall
            )
        }
        Spacer(modifier = Modifier.width(8.dp))
        // The status chip and arrow sit at the row's end, after the weighted text column.
        SessionStatusChip(session.status, null)
        Icon(
            imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
            contentDescription = null,
            tint = AppColors.TextMuted
        )
    }
}

/** The end of the home column: room below the last card. */
@Composable
fun HomeFooterCard(modifier: Modifier) {
    // The caller's modifier comes first, then a fixed 8 dp height.
    Spacer(modifier = modifier.height(8.dp))
}
