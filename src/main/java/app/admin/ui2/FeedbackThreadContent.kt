/*
 * Renders one feedback thread in one of two layouts, picked by an int kind. Kind 0 emits a set of
 * chips into a flow row: type, star rating, platform, app version and screen. Any other kind emits
 * card rows: type label with status pill, a preview of the first message and the update time. The
 * caller must pass a scope that matches the kind, because invoke casts scope to FlowRowScope or
 * ColumnScope.
 */
package app.admin.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui.components.TagChip
import app.ui.components.AvatarStyle
import feedback.StatusPill
import feedback.time
import feedback.typeLabel
import app.ui.components.StarIcon
import app.ui.theme.AppColors
import app.ui.theme.AppDimens
import com.ralmeren.core.network.dto.FeedbackThreadDto

/**
 * Holds the thread to render and a layout selector. The opt-in is needed because the flow row
 * layout API is experimental.
 */
@OptIn(androidx.compose.foundation.layout.ExperimentalLayoutApi::class)
private class FeedbackThreadContent(private val thread: FeedbackThreadDto, private val kind: Int) {
    @Composable
fun invoke(scope: Any) {
        // Only exactly 0 picks the chip layout. Every other value, including negatives, falls
        // through to the card layout, and the cast there throws if the scope is not a ColumnScope.
        if (kind == 0) {
            flowRowContent(scope as FlowRowScope)
        } else {
            cardContent(scope as ColumnScope)
        }
    }

    @Composable
private fun flowRowContent(scope: FlowRowScope) {
        // A type with no entry in categories falls back to the raw type string as the chip label.
        val label = categories.get(thread.type)
        // Only the exact strings "bug" and "praise" get the danger and success styles. Every other
        // type, including differently cased ones, uses the brand style.
        TagChip(label ?: thread.type, if (thread.type == "bug") AvatarStyle.Danger else if (thread.type == "praise") AvatarStyle.Success else AvatarStyle.Brand)
        val rating = thread.rating
        if (rating != null) {
            Row(
                modifier = Modifier.background(AppColors.RatingBackground, RoundedCornerShape(AppDimens.RadiusSmall)).padding(horizontal = 8.dp, vertical = 3.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // For a fractional rating, toInt drops the fraction, so 4.7 draws four stars and
                // reads " 4/5". A rating of zero or below draws no stars, but the text still
                // shows.
                for (i in 0 until rating.toInt()) {
                    Icon(StarIcon, contentDescription = null, modifier = Modifier.size(12.dp), tint = AppColors.Star)
                }
                Text(" ${rating.toInt()}/5", color = AppColors.RatingText, style = MaterialTheme.typography.labelSmall)
            }
        }
        // Blank platform strings, such as empty or whitespace-only, skip the badge entirely rather
        // than drawing an empty one.
        if (thread.platform.isNotBlank()) {
            PlatformBadge(thread.platform)
        }
        // The version and screen chips appear only when the value is non-null. An empty string
        // still draws a chip, for example "v" alone.
        val appVersion = thread.appVersion
        if (appVersion != null) {
            Text(
                "v$appVersion",
                modifier = Modifier.background(AppColors.ChipBackground, RoundedCornerShape(AppDimens.RadiusSmall)).padding(horizontal = 8.dp, vertical = 2.dp),
                color = AppColors.TextSecondary,
                style = MaterialTheme.typography.labelSmall,
            )
        }
        val screen = thread.screen
        if (screen != null) {
            Text(
                screen,
                modifier = Modifier.background(AppColors.ChipBackground, RoundedCornerShape(AppDimens.RadiusSmall)).padding(horizontal = 8.dp, vertical = 2.dp),
                color = AppColors.TextSecondary,
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }

    @Composable
private fun cardContent(scope: ColumnScope) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The weight makes the type label take the remaining width, so the status pill stays
            // at the row's end.
            Text(typeLabel(thread.type), modifier = Modifier.weight(1f), color = AppColors.TextPrimary, style = MaterialTheme.typography.titleSmall)
            StatusPill(thread.status)
        }
        // Only the first message is previewed, cut to two lines with an ellipsis. A thread with no
        // messages skips both the preview and its spacer.
        val message = thread.messages.firstOrNull()
        if (message != null) {
            Spacer(Modifier.height(4.dp))
            Text(message.body, color = AppColors.TextSecondary, overflow = TextOverflow.Ellipsis, maxLines = 2, style = MaterialTheme.typography.bodyMedium)
        }
        // The timestamp row is always drawn, even when there is no message preview above it.
        Spacer(Modifier.height(4.dp))
        Text(time(thread.updatedAt), color = AppColors.TextMuted, style = MaterialTheme.typography.labelSmall)
    }
}
