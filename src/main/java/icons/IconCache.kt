/*
 * Gives the sharing UI's composables the JVM class name IconCache. LinkRow draws one link with its
 * expiry and three action icons. LinksPanel lists a session's links from LinksUi and offers
 * create, copy and close. The panel builds its own rows, so LinkRow is not called from here. All
 * actions go to the caller's callbacks, and no state is kept here.
 */
@file:JvmName("IconCache")

package icons

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.assistant.LinksUi
import app.ui.components.AppButton
import app.ui.theme.AppColors
import com.ralmeren.core.network.dto.ShareLinkDto

/** A link: its detail and expiry, with copy, share and revoke. */
@Composable
fun LinkRow(link: ShareLinkDto, onCopy: () -> Unit, onShare: () -> Unit, onRevoke: () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            // Only the scope "full" gets the full-detail label. Any other value, including null,
            // shows as a summary link.
            Text(
                stringResource(if (link.scope == "full") R.string.share_detail_full else R.string.share_detail_summary),
                color = AppColors.textPrimary,
                style = MaterialTheme.typography.bodyMedium,
            )
            // take(10) keeps the first ten characters, which is the date part of an ISO timestamp.
            // A shorter string shows whole. A null expiry shows "Never expires".
            Text(
                link.expiresAt?.let { "Expires ${it.take(10)}" } ?: "Never expires",
                color = AppColors.textMuted,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        IconButton(onClick = onCopy) { Icon(Icons.Outlined.ContentCopy, stringResource(R.string.session_copy_share_link)) }
        // Share and Revoke use fixed English descriptions for accessibility, while Copy uses a
        // string resource.
        IconButton(onClick = onShare) { Icon(Icons.Outlined.Share, "Share link") }
        IconButton(onClick = onRevoke) { Icon(Icons.Outlined.Delete, "Revoke link", tint = AppColors.error) }
    }
}

/**
 * A session's shared links over [ui]: each link with its revoke ([onRevokeLink]), the create
 * button ([onCreateLink] with the detail "summary" and 7 days, busy while a link is made), the copy
 * of the link just made ([onCopy]) and [onClose].
 */
@Composable
fun LinksPanel(
    ui: LinksUi,
    onCreateLink: (String, Int?) -> Unit,
    onCopy: () -> Unit,
    onRevokeLink: (ShareLinkDto) -> Unit,
    onClose: () -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(stringResource(R.string.shared_links), color = AppColors.textPrimary, style = MaterialTheme.typography.titleMedium)
        val links = ui.links
        when {
            // A null list means the links have not arrived yet. An empty list means the session
            // has none.
            links == null -> Text(stringResource(R.string.share_links_loading), color = AppColors.textMuted, style = MaterialTheme.typography.bodySmall)
            links.isEmpty() -> Text(stringResource(R.string.share_no_links), color = AppColors.textMuted, style = MaterialTheme.typography.bodySmall)
            else -> links.forEach { link ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Rows here show only the detail label and a revoke icon, with no expiry, copy
                    // or share.
                    Text(
                        stringResource(if (link.scope == "full") R.string.share_detail_full else R.string.share_detail_summary),
                        Modifier.weight(1f),
                        color = AppColors.textPrimary,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    IconButton(onClick = { onRevokeLink(link) }) { Icon(Icons.Outlined.Delete, "Revoke link", tint = AppColors.error) }
                }
            }
        }
        // Create always asks for a summary-scope link lasting 7 days. The spinner follows
        // ui.creating.
        AppButton(text = stringResource(R.string.share_create_link), onClick = { onCreateLink("summary", 7) }, loading = ui.creating)
        // The copy button appears only after a link has been created, and it copies that link
        // rather than one from the list.
        if (ui.created != null) {
            TextButton(onClick = onCopy) { Text(stringResource(R.string.session_copy_share_link)) }
        }
        TextButton(onClick = onClose) { Text(stringResource(R.string.action_close)) }
    }
}
