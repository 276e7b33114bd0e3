/*
 * Hands out the outlined warning-triangle icon and the sparkle icon shown for recommendations.
 * Each call returns the shared Material icon.
 */
package app.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AutoAwesome
import androidx.compose.material.icons.outlined.WarningAmber
import androidx.compose.ui.graphics.vector.ImageVector

/** Icons of a warning and of a recommendation. */
object StatusIcons {
    fun warning(): ImageVector = Icons.Outlined.WarningAmber

    fun recommendation(): ImageVector = Icons.Outlined.AutoAwesome
}
