/*
 * Reads the press state from the given interaction source and animates a scale factor, which a
 * graphics layer applies, so the element's layout size never changes.
 */
package app.effects

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer

/** Shrinks the element to [pressedScale] while [interactionSource] reports a press. */
fun Modifier.pressScale(interactionSource: MutableInteractionSource, pressedScale: Float): Modifier = composed {
    // The source must be the same one the clickable element uses, or no press is ever seen.
    val pressed by interactionSource.collectIsPressedAsState()
    val scale by animateFloatAsState(if (pressed) pressedScale else 1f, label = "press")
    // Scaling happens at draw time around the centre, so neighbouring elements do not move.
    graphicsLayer {
        scaleX = scale
        scaleY = scale
    }
}
