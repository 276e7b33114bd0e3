/*
 * Draws the small decorative clock icon placed before a time meter, tinted by the caller.
 */
package app.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Schedule
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** The small clock beside a meter that counts time. */
@Composable
fun MeterIcon(tint: Color) {
    // Padding comes before size, so the 4 dp end gap lies outside the 16 dp icon and separates it
    // from the text that follows.
    Icon(Icons.Outlined.Schedule, contentDescription = null, modifier = Modifier.padding(end = 4.dp).size(16.dp), tint = tint)
}
