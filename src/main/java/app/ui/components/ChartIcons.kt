/*
 * Hands out the outlined bar-chart icon that usage charts draw, so they all share one image.
 */
package app.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.BarChart
import androidx.compose.ui.graphics.vector.ImageVector

/** The icon of usage charts. */
object ChartIcons {
    fun usage(): ImageVector = Icons.Outlined.BarChart
}
