/*
 * Draws one session as a card: a 4 dp accent stripe on the left, then a column with a title line,
 * a metadata line and, when there are tags, up to three hashtag chips. The caller gives the
 * session and the stripe colour. Every other colour and the chip corner radius come from theme
 * constants. The title line holds the title, an optional dot for new sessions and the status chip.
 */
package app.ui.pullrefresh

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Schedule
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.common.StatusChip
import app.ui.components.currentLanguageCode as currentLanguage
import app.time.DateFormatter
import app.books.BookInfo
import app.ui.components.DoppioCard
import app.ui.theme.AppDimens.ChipRadius
import app.ui.theme.DotColor
import app.ui.theme.MutedColor
import app.ui.theme.TagBackground
import app.ui.theme.TagTextColor
import app.ui.theme.TitleColor
import java.util.Locale

@Composable
internal fun SessionCard(
    item: BookInfo,
    accent: Color,
) {
    DoppioCard {
        // Sizing the row to its minimum intrinsic height lets the stripe's fillMaxHeight take
        // exactly the height of the content column beside it.
        Row(Modifier.height(IntrinsicSize.Min)) {
            // Accent stripe along the left edge of the card
            Box(Modifier.width(4.dp).fillMaxHeight().background(accent))
            // The weight makes the content column take all the width left after the 4 dp stripe.
            Column(Modifier.padding(16.dp).weight(1f)) {
                Row {
                    // The title is the only weighted child of this row, so the dot and the status
                    // chip keep their size and the title wraps, ending in an ellipsis after two
                    // lines.
                    Text(
                        item.title,
                        modifier = Modifier.weight(1f),
                        color = TitleColor,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = MaterialTheme.typography.titleMedium,
                    )
                    Spacer(Modifier.width(10.dp))
                    // Marker dot for sessions flagged as new
                    if (item.isNew == true) {
                        // isNew is nullable, and the `== true` check treats null as not new, so no
                        // dot is drawn.
                        Box(
                            Modifier.padding(top = 8.dp, end = 8.dp)
                                .size(8.dp)
                                .background(DotColor, CircleShape),
                        )
                    }
                    StatusChip(item.status, null)
                }
                Spacer(Modifier.height(8.dp))
                Row(
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        Icons.Outlined.Schedule,
                        contentDescription = null,
                        modifier = Modifier.size(14.dp),
                        tint = MutedColor,
                    )
                    // Category, date, duration (m:ss) and language joined by middle dots
                    val meta = buildString {
                        // When the category is null, both the category and its separator are left
                        // out, so the line starts with the date.
                        item.category?.let {
                            append(it)
                            append("  \u00b7  ")
                        }
                        // The last argument is true only when the current language code is "bn".
                        val formatted = DateFormatter.format(item.createdAt, 4, currentLanguage() == "bn")
                        // If the formatter returns an empty string, the first 10 characters of the
                        // raw createdAt value are shown instead.
                        append(if (formatted.isEmpty()) item.createdAt.take(10) else formatted)
                        val duration = item.duration
                        // A null duration counts as 0, so the duration and its separator appear
                        // only for positive values; for example, 125 seconds becomes 125 / 60 = 2
                        // and 125 % 60 = 5, giving "2:05".
                        if ((duration ?: 0) > 0) {
                            append("  \u00b7  ")
                            append(
                                if (duration != null && duration > 0) {
                                    "%d:%02d".format(duration / 60, duration % 60)
                                } else {
                                    "\u2014"
                                }
                            )
                        }
                        item.language?.let {
                            append("  \u00b7  ")
                            // Locale.ROOT keeps the uppercasing the same whatever the device
                            // locale is.
                            append(it.uppercase(Locale.ROOT))
                        }
                    }
                    Text(meta, color = MutedColor, style = MaterialTheme.typography.bodySmall)
                }
                val tags = item.tags
                // The spacer and the tag row are emitted only when there is at least one tag, so
                // cards without tags stay shorter.
                if (tags.isNotEmpty()) {
                    Spacer(Modifier.height(10.dp))
                    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        // Only the first three tags are shown, each prefixed with "#".
                        tags.take(3).forEach {
                            Text(
                                "#$it",
                                modifier = Modifier.background(TagBackground, RoundedCornerShape(ChipRadius))
                                    .padding(horizontal = 8.dp, vertical = 3.dp),
                                color = TagTextColor,
                                style = MaterialTheme.typography.labelSmall,
                            )
                        }
                    }
                }
            }
        }
    }
}
