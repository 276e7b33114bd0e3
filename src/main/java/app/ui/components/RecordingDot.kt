/*
 * Draws a recording's status dot as a PulsingDot that pulses only when the caller asks for it.
 */
package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/** The recording's status dot in [color], pulsing while [pulsing] (a running recording). */
@Composable
fun RecordingDot(color: Color, pulsing: Boolean, size: Dp) {
    PulsingDot(color, animate = pulsing, size = size)
}
