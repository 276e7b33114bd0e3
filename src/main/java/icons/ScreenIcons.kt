package icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.LinkOff
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.ui.graphics.vector.ImageVector

/** A link that no longer opens anything. */
val BrokenLinkIcon: ImageVector get() = Icons.Outlined.LinkOff

/** Notifications. */
val BellIcon: ImageVector get() = Icons.Outlined.Notifications
