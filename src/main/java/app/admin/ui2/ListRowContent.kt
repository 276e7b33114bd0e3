/*
 * Builds the per-index row content for the admin lazy lists, and kind picks how every element of
 * items is read and drawn. The returned lambda casts items[index] to the type that kind expects
 * and passes that same element back through onClick. A type that does not match makes the cast
 * throw a ClassCastException, and an index outside items throws as well. Kinds 2 and 3 add
 * animateItem, so those rows animate their placement inside the list, and every kind except search
 * hits uses staggeredAppear with the row index.
 */
package app.admin.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.admin.users.UserRow
import app.model.UsageEntry
import app.search.SearchHitRow
import app.ui.components.SurfaceCard
import app.ui.components.UsageRow
import app.ui.components.staggeredAppear
import app.ui.theme.AppColors
import com.ralmeren.core.network.dto.AdminUserRowDto
import com.ralmeren.core.network.dto.FeedbackThreadDto
import com.ralmeren.core.network.dto.SavedShareDto
import com.ralmeren.core.network.dto.SearchHitDto

/** Row content for the admin lists; [kind] picks users, feedback, usage, saved shares or search hits. */
fun ListRowContent(
    kind: Int,
    items: List<Any>,
    onClick: (Any) -> Unit,
): @Composable LazyItemScope.(index: Int) -> Unit = { index ->
    when (kind) {
        0 -> {
            // Kind 0 expects AdminUserRowDto and hands the drawing to UserRow.
            val u = items[index] as AdminUserRowDto
            UserRow(u, Modifier.staggeredAppear(index), { onClick(u) })
        }
        1 -> {
            // Kind 1 draws a feedback thread as a card with a name row, the subject, and a preview
            // line.
            val t = items[index] as FeedbackThreadDto
            SurfaceCard(
                Modifier.fillMaxWidth().staggeredAppear(index),
                onClick = { onClick(t) },
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        t.displayName ?: t.publicCode ?: t.userId.toString(),
                        style = MaterialTheme.typography.bodyMedium, color = AppColors.Text, modifier = Modifier.weight(1f),
                    )
                    // The 8 dp dot appears only when unreadFromUser is above zero, so a count of 0
                    // draws the name alone.
                    if (t.unreadFromUser > 0)
                        Box(
                            modifier = Modifier
                                .size(8.dp)
                                .clip(CircleShape)
                                .background(AppColors.Border),
                        )
                }
                Text(t.subject, style = MaterialTheme.typography.bodyMedium, color = AppColors.Text, maxLines = 1)
                // A null preview becomes an empty string, so that line then starts with " · " and
                // the time. The time uses lastMessageAt when it is set and updatedAt otherwise.
                Text(
                    "${t.lastMessagePreview ?: ""} · ${formatDateTime(t.lastMessageAt ?: t.updatedAt)}",
                    style = MaterialTheme.typography.labelMedium, color = AppColors.TextMuted, maxLines = 1,
                )
            }
        }
        2 -> {
            val e = items[index] as UsageEntry
            // Kind 2 expects UsageEntry, and UsageRow gets the click lambda and the combined
            // modifier.
            UsageRow(e, { onClick(e) }, Modifier.animateItem().staggeredAppear(index))
        }
        3 -> {
            // Kind 3 draws a saved share as a card with the module label and the updated time on
            // one row.
            val s = items[index] as SavedShareDto
            SurfaceCard(
                Modifier.fillMaxWidth().animateItem().staggeredAppear(index),
                onClick = { onClick(s) },
                padding = 14.dp,
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        moduleLabel(s.module),
                        style = MaterialTheme.typography.labelLarge,
                        color = AppColors.Base, modifier = Modifier.weight(1f),
                    )
                    Text(
                        formatDateTime(s.updatedAt),
                        style = MaterialTheme.typography.labelMedium, color = AppColors.TextMuted,
                    )
                }
                // The share URL line appears only when shareUrl is not null, and it is cut to one
                // line.
                s.shareUrl?.let {
                    Text(
                        it,
                        style = MaterialTheme.typography.labelMedium,
                        color = AppColors.Text, maxLines = 1,
                    )
                }
                // With openCount 3 and no lastOpenedAt this reads "Opened 3 times". With a
                // lastOpenedAt it adds " · last " and the value from formatRelative.
                Text(
                    "Opened ${s.openCount} times" + (s.lastOpenedAt?.let { " · last ${formatRelative(it)}" } ?: ""),
                    style = MaterialTheme.typography.labelMedium, color = AppColors.TextMuted,
                )
            }
        }
        else -> {
            // Any kind other than 0 to 3 treats the element as a SearchHitDto. SearchHitRow also
            // gets the index, in place of the staggeredAppear modifier.
            val r = items[index] as SearchHitDto
            SearchHitRow(r, index, { onClick(r) })
        }
    }
}
