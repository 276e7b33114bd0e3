package icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Inbox
import androidx.compose.ui.graphics.vector.ImageVector

/** Icons of the shared-sessions list. */
object AppIcons {
    /** The empty list. */
    val emptyStateIcon: ImageVector get() = Icons.Outlined.Inbox
}
