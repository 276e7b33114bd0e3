/*
 * Draws one assist chip whose colours depend only on the primary flag; the click handler is passed
 * straight through.
 */
package app.ui.screens

import androidx.compose.material3.AssistChip
import androidx.compose.material3.AssistChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import app.ui.theme.AppColors

/** A team's quick action as a chip; the [primary] one is filled with the accent's surface. */
@Composable
fun QuickActionChip(text: String, icon: ImageVector, onClick: () -> Unit, primary: Boolean) {
    AssistChip(
        onClick = onClick,
        label = { Text(text) },
        leadingIcon = { Icon(icon, contentDescription = null) },
        colors = if (primary) {
            // Only the container and label colours are overridden; the rest keep Material
            // defaults.
            AssistChipDefaults.assistChipColors(containerColor = AppColors.AccentSurface, labelColor = AppColors.AccentText)
        } else {
            // Non-primary chips use plain Material colours.
            AssistChipDefaults.assistChipColors()
        },
    )
}
