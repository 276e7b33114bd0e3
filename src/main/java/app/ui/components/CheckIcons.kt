/*
 * Hands out the outlined check-circle icon drawn beside a check that passed.
 */
package app.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.ui.graphics.vector.ImageVector

/** The icon of a check that passed. */
object CheckIcons {
    fun check(): ImageVector = Icons.Outlined.CheckCircle
}
