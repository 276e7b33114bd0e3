/*
 * Renders a notifications card's body from a list passed untyped and cast to NotificationDto: a
 * header row with icon, title and an optional mark-all-read button, then at most five notification
 * rows. Read state comes only from readAt being null, which drives the button, the dot colour and
 * the title weight. Tapping mark-all-read only calls the given callback; nothing here changes the
 * list.
 */
package app.billing.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ui.components.AppButton
import app.ui.components.ButtonSize
import app.ui.components.ButtonVariant
import app.ui.theme.AppColors
import com.ralmeren.core.network.dto.NotificationDto

/**
 * The notifications card's content: its heading with mark-all-read while any is unread, then the
 * first five notifications.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun NotificationList(items: List<*>, onMarkAllRead: () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Icon(
            Icons.Outlined.Notifications,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = AppColors.Primary,
        )
        Spacer(Modifier.width(8.dp))
        // The heading takes the remaining width, which pushes the button to the end of the row.
        Text(
            stringResource(2131820701),
            Modifier.weight(1f),
            color = AppColors.TextPrimary,
            style = MaterialTheme.typography.titleSmall,
        )
        // The cast is unchecked, hence the suppression on the function; the list is cast again
        // below for the rows.
        val notifications = items as List<NotificationDto>
        // Mark-all-read appears only when at least one notification is unread, judged over the
        // full list and not just the five shown.
        if (notifications.any { it.readAt == null }) {
            AppButton(
                text = stringResource(2131820689),
                onClick = onMarkAllRead,
                variant = ButtonVariant.Ghost,
                size = ButtonSize.Small,
            )
        }
    }
    // Only the first five notifications are listed, in the order given; unread ones get the
    // indicator dot and a heavier title.
    for (item in (items as List<NotificationDto>).take(5)) {
        Row(Modifier.padding(vertical = 6.dp)) {
            // The 8 dp dot is moved 6 dp down to sit beside the title's first line; it takes the
            // indicator colour while unread and the border colour once read.
            Box(
                Modifier
                    .padding(top = 6.dp)
                    .size(8.dp)
                    .background(
                        if (item.readAt == null) AppColors.Indicator else AppColors.Border,
                        CircleShape,
                    ),
            )
            Spacer(Modifier.width(10.dp))
            Column {
                // The title repeats the unread test, SemiBold while unread and Normal once read,
                // so read rows look quieter.
                Text(
                    item.title,
                    color = AppColors.TextPrimary,
                    fontWeight = if (item.readAt == null) FontWeight.SemiBold else FontWeight.Normal,
                    style = MaterialTheme.typography.bodyMedium,
                )
                // The body is shown in full, with no line limit.
                Text(
                    item.body,
                    color = AppColors.TextSecondary,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}
