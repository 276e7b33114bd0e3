/*
 * Shows a section label when kind is 0, and an empty-state view with an icon, a title and a
 * description for any other kind.
 */
package app.ui.pullrefresh

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import icons.AppIcons
import widgets.EmptyState
import widgets.SectionLabel

@Composable
fun ItemContent(kind: Int) {
    when (kind) {
        0 -> SectionLabel(4, text = stringResource(2131820842))
        else -> EmptyState(
            AppIcons.emptyStateIcon,
            stringResource(2131821300),
            description = stringResource(2131821299),
        )
    }
}
