/*
 * Hands out the outlined key and share icons. Each call returns the shared Material icon.
 */
package app.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Key
import androidx.compose.material.icons.outlined.Share
import androidx.compose.ui.graphics.vector.ImageVector

/** Icons for keys and sharing. */
object KeyIconCache {
    fun key(): ImageVector = Icons.Outlined.Key

    fun shareIcon(): ImageVector = Icons.Outlined.Share
}
