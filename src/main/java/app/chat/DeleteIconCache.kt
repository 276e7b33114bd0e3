/*
 * Gives rating controls the filled Material star icon through a single function.
 */
package app.chat

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.ui.graphics.vector.ImageVector

/** Icons for ratings. */
object DeleteIconCache {
    fun ratingStar(): ImageVector = Icons.Filled.Star
}
