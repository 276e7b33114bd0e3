package app.admin.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Build
import androidx.compose.ui.graphics.vector.ImageVector

/** The icon of the analytics' published builds. */
val BuildsIcon: ImageVector get() = Icons.Outlined.Build
