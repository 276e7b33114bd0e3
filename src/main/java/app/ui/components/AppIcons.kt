/*
 * Exposes the Material upload icon and the filled-dot record icon as getters, so each read returns
 * the library's vector.
 */
package app.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FiberManualRecord
import androidx.compose.material.icons.filled.Upload
import androidx.compose.ui.graphics.vector.ImageVector

/** The icons of the home bar's upload sheet. */
object AppIcons {
    val upload: ImageVector get() = Icons.Filled.Upload
    val record: ImageVector get() = Icons.Filled.FiberManualRecord
}
