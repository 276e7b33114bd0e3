/*
 * Hands out the outlined icons for the copy, refresh and sign-out actions.
 */
package app.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Logout
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.ui.graphics.vector.ImageVector

/** Icons for copying, refreshing and signing out. */
object IconFactory {
    fun copyIcon(): ImageVector = Icons.Outlined.ContentCopy

    fun refreshIcon(): ImageVector = Icons.Outlined.Refresh

    /**
     * The auto-mirrored variant flips in right-to-left layouts, so the arrow points out of the app
     * in either direction.
     */
    fun signOutIcon(): ImageVector = Icons.AutoMirrored.Outlined.Logout
}
