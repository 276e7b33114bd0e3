/*
 * Draws a small filled circle whose opacity either cycles between full and 30% or stays full,
 * depending on the caller's flag and the system animation setting.
 */
package app.ui.components

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.motion.animationsDisabled

/** A round dot that fades in and out while [animate] is set; it stays solid otherwise. */
@Composable
fun PulsingDot(color: Color, modifier: Modifier = Modifier, animate: Boolean = true, size: Dp = 8.dp) {
    // The infinite transition exists only while animating; with animations off or animate false,
    // alpha is fixed at 1. Each half-cycle takes 800 ms and then reverses, so one full pulse takes
    // 1.6 s.
    val alpha = if (!animate || animationsDisabled()) 1f else
        rememberInfiniteTransition(label = "pulse").animateFloat(
            initialValue = 1f,
            targetValue = 0.3f,
            animationSpec = infiniteRepeatable(tween(durationMillis = 800), repeatMode = RepeatMode.Reverse),
            label = "pulse-alpha",
        ).value
    // Alpha is applied before the background, so the colour fill itself fades.
    Box(modifier.size(size).alpha(alpha).background(color, CircleShape))
}
