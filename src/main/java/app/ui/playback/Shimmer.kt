/*
 * Provides an empty row-content lambda and a shimmer modifier that paints a moving
 * base-highlight-base gradient behind an element. The modifier is composed, so each element
 * remembers its own infinite transition.
 */
package app.ui.playback

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import app.ui.motion.animationsDisabled
import app.ui.theme.ShimmerBase
import app.ui.theme.ShimmerHighlight

/** Row content that draws nothing. */
val EmptyRowContent: @Composable RowScope.() -> Unit = {}

/** Sweeps a highlight band across the element; the band stays put when animations are disabled. */
fun Modifier.shimmer(): Modifier = composed {
    // Progress runs linearly from -1 to 2 every 1400 ms and then restarts. With animations
    // disabled, no transition is created and progress stays at 0.
    val progress = if (animationsDisabled()) 0f else
        rememberInfiniteTransition(label = "shimmer").animateFloat(
            initialValue = -1f,
            targetValue = 2f,
            animationSpec = infiniteRepeatable(
                tween(durationMillis = 1400, easing = LinearEasing),
                repeatMode = RepeatMode.Restart),
            label = "shimmer-x"
        ).value
    // x runs from -600 to 1200 px. At progress 0.5 the band spans 300 to 900 with the highlight at
    // 600.
    val x = progress * 600f
    // The gradient clamps outside its start and end, so everything beyond the band shows the base
    // color.
    background(
        Brush.linearGradient(
            colors = listOf(ShimmerBase, ShimmerHighlight, ShimmerBase),
            start = Offset(x, 0f),
            end = Offset(x + 600f, 0f)))
}
